/*
 * Shows one user's profile inside a scrolling pane, with one layout for the viewer's own profile
 * and another for anyone else's. `init` builds every element once and must run before the other
 * methods, because they all dereference fields it creates. `updateUi` places the elements on each
 * layout pass, and the slide grows with the height of the wrapped 'about' text. `render` draws the
 * slide under a scissor clip sized to the parent scroller, refreshes the cached counts and 'about'
 * text when the user's values change, and moves the 'about' input field for the keyboard.
 * `updateInput` polls the buttons: the own profile edits the 'about' text and asks for a picture
 * upload, while other profiles offer friend, like, message and report actions.
 */
package com.briradex.engine.ui.slides;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.drarora.ui.fragments.ReportFragment;
import com.briradex.engine.EngineController;
import com.briradex.engine.input.InputCallback;
import com.briradex.engine.input.InputField;
import com.briradex.engine.network.PrefType;
import com.briradex.engine.orm.UserCG;
import com.briradex.engine.ui.base.SlideBase;
import com.briradex.engine.ui.element.Button;
import com.briradex.engine.ui.element.Label;
import com.briradex.engine.ui.element.Pane;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Slide that shows the profile of a single user.
 */  
public class SlideProfile extends SlideBase {
	
	// reference to the user being displayed
	public UserCG user;
	
	// the 'about' section and sizing rectangle for the user
	String aboutString;
	/**
	 * Wraps the 'about' text over several lines; its height becomes aboutBounds.height, which
	 * updateUi adds to the slide height.
	 */
	Label aboutLabel;
	/**
	 * The width is the wrap width passed to the label in updateAbout, and the height tracks the
	 * label after each update.
	 */
	Rectangle aboutBounds;
	
	// bounds of the avatar image
	public Rectangle avatarBounds;
	
	// button the same size as the avatar, tapped to ask for a new picture
	public Button avatarPlaceholder;
	
	// friend button background for add/remove state
	Color friendAddColor;
	/**
	 * updateFriendButtonDisplay chooses between the green add colour and this orange remove colour
	 * by user.isFriend.
	 */
	Color friendRemoveColor;
	
	/**
	 * Set in init to a strip 7% of the engine width and the full engine height, anchored at the
	 * origin.
	 */
	public Rectangle friendButtonBounds;
	
	// -------- BEGIN FRAGMENT DATA -----------
	// callback fired when the 'about' field is submitted
	InputCallback inputCallback;
	
	
	// Sprites used for adding posts
	float postingAge;
	/**
	 * Drawn swinging across the screen while an 'about' submission is in flight and the editor is
	 * still showing.
	 */
	Sprite pencilSprite;
	/**
	 * Grows with postingAge while editing; it dims the whole screen behind the input field and
	 * fades in the pencil and the "posting..." text.
	 */
	float postingOverlayAlpha;
	// -------- END FRAGMENT DATA -----------
	
	// true while the user is editing the 'about' text
	boolean enteringMessage;
	
	/**
	 * 95% of the small font scale; the 'about' label uses it as both its scale and its minimum
	 * scale.
	 */
	float fontScaleAbout;
	public Button uploadImage;
	public Button messageButton;
	public Button friendButton; // add or remove friend
	public Button likeButton;
	/**
	 * Has an empty label; updateUi centres its icon through the extra icon spacer.
	 */
	public Button karmaButton;
	/**
	 * Drawn and polled only when the profile belongs to someone else.
	 */
	public Button reportButton;
	
	/**
	 * Created only for the own profile and kept away from other input; it opens the 'about'
	 * editor.
	 */
	Button editAbout;
	
	// y offset of the input field, raised while the keyboard is up
	float keyboardHeight;
	
	/**
	 * Set by validateAndSubmit and cleared by addingPostDone; while it is set and editing is
	 * active, render draws the pencil and "posting..." overlay.
	 */
	boolean addingPost;
	
	// also used for setting up input field
	float textFieldHeight;
	
	// -------- BEGIN BADGE DATA -----------
	// width of the VIP badge
	float badgeWidth;
	// -------- END BADGE DATA -----------
	
	// -------- BEGIN MISC DATA -----------
	// alpha of the username text
	float usernameAlpha;
	
	// input field used to edit the 'about' text
	InputField textField;
	
	// true if the displayed user is the user currently viewing their own profile
	boolean userIsSelf;
	
	// last displayed counts, -1 forces a refresh
	int friendsCount;
	/**
	 * render compares these with the user's current counts each frame and rewrites a label only
	 * when its count differs.
	 */
	int likesCount;
	
	// set once the 'about' text has been applied to the label
	boolean messageSet;
	
	/**
	 * Shows the friend count, centred above the friend button; on the own profile it also gets a
	 * background ring.
	 */
	Label friendsLabel;
	Label likesLabel;

	/**
	 * Separate copies of one shared effect, so each slide keeps its own particle state; they are
	 * drawn behind the counts only on the own profile.
	 */
	ParticleEffect behindFriendCountEffect;
	ParticleEffect behindLikeCountEffect;
	
	boolean isGrayedOut;
	// -------- END MISC DATA -----------
	
	public SlideProfile(EngineController engine) {
		// Only stores the engine; the elements stay null until init runs.
		super(engine);
	}

	/**
	 * Sets up the profile slide for the given user
	 */
	public void init(UserCG user, float offsetX, float offsetYIn, float slideWidthIn, Pane parentPane) {
		// -1 makes the first render see a change and fill both count labels, unless the user's
		// count is itself -1.
		likesCount = -1;
		friendsCount = -1;
		
		this.user = user;
		this.title = user.username;
		this.setParentPane(parentPane);
		
		// Compared by reference, so only the exact object returned by getSelf() counts as self; an
		// equal copy of the same user would get the visitor layout and a null textField.
		// Set afresh on each init, so a slide reused for another user gets the visitor layout.
		userIsSelf = false;
		if (this.user == engine.initializer.getSelf()) {
			userIsSelf = true;
		}

		// Each copy is advanced by 0.01 seconds once before it is first drawn.
		behindFriendCountEffect = new ParticleEffect(engine.game.assetProvider.behindNumberEffect);
		behindFriendCountEffect.update(0.01f);

		behindLikeCountEffect = new ParticleEffect(engine.game.assetProvider.behindNumberEffect);
		behindLikeCountEffect.update(0.01f);
		
		// for fragment launch
		this.isOpen = false;
		// Resets the open/close animation state, so a reused slide starts closed and still.
		this.opening = false;
		this.closing = false;
		openAge = 0;
		wobbleIntensity = 0;
		
		fontScaleAbout = engine.game.assetProvider.fontScaleSmall * 0.95f;
		
		enteringMessage = false;
		
		pencilSprite = new Sprite(engine.game.assetProvider.pencil);
		// Pencil is a square whose side is 13% of the smaller screen dimension, drawn mid-grey.
		pencilSprite.setSize(engine.mindim * 0.13f, engine.mindim * 0.13f);
		pencilSprite.setColor(0.6f, 0.6f, 0.6f, 1.0f);
		postingAge = 0;
		postingOverlayAlpha = 0f;
		
		this.addingPost = false;
		
		float slideWidth = slideWidthIn;
		// This first height comes from the parent pane; updateUi later recomputes it from the
		// scroller and the 'about' height.
		float slideHeight = parentPane.drawBounds.height;
		
		// offsetYIn is the top edge and the slide extends downward from it; with offsetYIn 1000
		// and height 400 the slide spans y 600 to 1000.
		marginBounds.set(offsetX, offsetYIn - slideHeight, slideWidth, slideHeight);
		
		// Zero margins make drawBounds equal to marginBounds; they stay as fractions so one factor
		// can change the margin.
		marginX = 0.0f * slideWidth;
		marginY = 0.0f * slideHeight;
		
		depressed = false;
		buttons = new ArrayList<Button>();
		
		float x = offsetX;
		float y = offsetYIn - slideHeight;
		
		drawBounds.set(marginX + x, y + marginY, slideWidth - marginX * 2.0f, slideHeight - marginY * 2.0f);
		
		// Provisional avatar square, 90% of the slide height on each side; updateUi replaces it
		// with a square 28% of the smaller screen dimension.
		avatarBounds = new Rectangle(drawBounds.x + drawBounds.width * 0.02f, drawBounds.y + drawBounds.height * 0.05f, drawBounds.height * 0.9f, drawBounds.height * 0.9f);

		
		friendAddColor = new Color(0.0f, 0.7f, 0.0f, 1.0f);
		friendRemoveColor = Color.valueOf("ffa800");
		
		friendButtonBounds = new Rectangle();
		friendButtonBounds.set(0, 0, engine.width * 0.07f, engine.height);
		
		// Every button starts at the same spot, and updateUi gives each its real position; the y
		// offsets there use the height set here on the first pass.
		friendButton = new Button(engine, drawBounds.x + drawBounds.width * 0.84f, drawBounds.y + drawBounds.height * 0.05f, engine.mindim * 0.25f, engine.mindim * 0.1f, false);
		friendButton.setTexture(engine.game.assetProvider.buttonShaded);
		
		// Only the icon follows the friend state here; the "Add" label and green colour below are
		// set either way, and updateFriendButtonDisplay corrects all three on every layout.
		if (!user.isFriend)	{
			friendButton.setIcon(engine.game.assetProvider.addFriend);
		}
		else {
			friendButton.setIcon(engine.game.assetProvider.removeFriend);
		}		
		
		friendButton.setIconShrinker(0.12f);

		friendButton.setColor(new Color(0.0f, 0.7f, 0.0f, 1.0f));
		friendButton.setColorDepressed(new Color(0.0f, 0.5f, 0.0f, 1.0f));
		friendButton.setWobbleReact(true);
		
		friendButton.setLabel("Add");
		friendButton.setSound(engine.game.assetProvider.buttonSound);
		

		likeButton = new Button(engine, drawBounds.x + drawBounds.width * 0.84f, drawBounds.y + drawBounds.height * 0.05f, engine.mindim * 0.25f, engine.mindim * 0.1f, false);
		likeButton.setTexture(engine.game.assetProvider.buttonShaded);
		
		likeButton.setIcon(engine.game.assetProvider.happyFace);

		likeButton.setIconShrinker(0.12f);

		likeButton.setColor(new Color(0.7f, 0.7f, 0.0f, 1.0f));
		likeButton.setColorDepressed(new Color(0.5f, 0.5f, 0.0f, 1.0f));
		likeButton.setWobbleReact(true);
		
		likeButton.setLabel("Like");
		likeButton.setSound(engine.game.assetProvider.buttonSound);
		
		messageButton = new Button(engine, drawBounds.x + drawBounds.width * 0.84f, drawBounds.y + drawBounds.height * 0.05f, engine.mindim * 0.25f, engine.mindim * 0.1f, false);
		messageButton.setTexture(engine.game.assetProvider.buttonShaded);
		
		messageButton.setIcon(engine.game.assetProvider.mailProf);

		messageButton.setIconShrinker(0.12f);

		messageButton.setColor(new Color(0.0f, 0.7f, 0.7f, 1.0f));
		messageButton.setColorDepressed(new Color(0.0f, 0.5f, 0.5f, 1.0f));
		messageButton.setWobbleReact(true);

		messageButton.setLabel("Msg Me");
		messageButton.setSound(engine.game.assetProvider.buttonSound);
		
		karmaButton = new Button(engine, drawBounds.x + drawBounds.width * 0.84f, drawBounds.y + drawBounds.height * 0.05f, engine.mindim * 0.25f, engine.mindim * 0.1f, false);
		karmaButton.setTexture(engine.game.assetProvider.buttonShaded);
		
		karmaButton.setIconShrinker(0.12f);

		karmaButton.setColor(new Color(0.9f, 0.1f, 0.5f, 1.0f));
		karmaButton.setColorDepressed(new Color(0.0f, 0.5f, 0.5f, 1.0f));
		karmaButton.setWobbleReact(true);

		karmaButton.setLabel("");
		karmaButton.setSound(engine.game.assetProvider.buttonSound);
		
		// report button
		reportButton = new Button(engine, drawBounds.x + drawBounds.width * 0.84f, drawBounds.y + drawBounds.height * 0.05f, engine.mindim * 0.095f, engine.mindim * 0.08f, true);
		reportButton.setTexture(engine.game.assetProvider.reportProf);
		reportButton.setColor(new Color(1.0f, 1.0f, 1.0f, 1.0f));
		reportButton.setColorDepressed(new Color(1.0f, 1.0f, 1.0f, 1.0f));
		reportButton.setWobbleReact(true);
		reportButton.setSound(engine.game.assetProvider.buttonSound);
		
		// Small round camera button that updateUi centres on the bottom edge of the avatar.
		uploadImage = new Button(engine, drawBounds.x + drawBounds.width * 0.84f, drawBounds.y + drawBounds.height * 0.05f, engine.mindim * 0.085f, engine.mindim * 0.085f, true);
		uploadImage.setTexture(engine.game.assetProvider.circle);
		uploadImage.setColor(Color.valueOf("f340aa"));
		uploadImage.setWobbleReact(true);
		uploadImage.setSound(engine.game.assetProvider.buttonSound);
		uploadImage.setColorDepressed(new Color(0.35f, 0.35f, 0.35f, 1.0f));
		uploadImage.setIcon(engine.game.assetProvider.cameraIcon);
		uploadImage.setIconShrinker(0.18f);
		uploadImage.setExtraIconSpacer(engine.mindim * 0.007f);
		uploadImage.setWobbleReactIntensityX(0.25f);
		uploadImage.setWobbleReactIntensityY(0.25f);
		
		// own profile: editable 'about' section
		if (userIsSelf) {
			// textField, editAbout and avatarPlaceholder exist only for the own profile; every use
			// of them elsewhere must stay behind a userIsSelf check.
			textField = new InputField(engine);
			textField.setBackgroundTextureRegion(engine.game.assetProvider.buttonShaded);
			// Provisional bounds; updateUi sets the width and height, and render overrides y every
			// frame.
			textField.set(engine.width * 0.1f, engine.height * 0.56f, engine.width * 0.5f, engine.mindim * 0.14f);
			textField.setPlaceholderContent("edit 'about'");
			// Matches the 2000-character bound that validateAndSubmit checks.
			textField.setMaxChars(2000);
			textField.setNormalFontColor(new Color(1.0f, 1.0f, 1.0f, 1.0f));
			textField.setPlaceholderFontColor(new Color(1.0f, 1.0f, 1.0f, 0.4f));
			// Preloaded with the user's current 'about' text so editing starts from what is shown.
			textField.setContent(user.about);
			textField.setExpandable(engine.height * 0.45f);
			textField.setUseShapeBackground(true);
			textField.setHasMenu(true);
			textField.setTakesEmojis(true);


			// enter to activate and call send
			inputCallback = new InputCallback() {
				@Override
				public void onSubmit() {
					validateAndSubmit();
				}
			};
			
			
			this.textField.registerCallback(this.inputCallback);
			
			// A 1x1 placeholder; updateUi gives it its real square size near the bottom right of
			// the slide.
			editAbout = new Button (engine, 0, 0, 1, 1, true);
			editAbout.setTexture(engine.game.assetProvider.circle);
			editAbout.setColor(Color.valueOf("c4f5ff"));
			editAbout.setWobbleReact(true);
			editAbout.setSound(engine.game.assetProvider.buttonSound);
			editAbout.setColorDepressed(new Color(0.35f, 0.35f, 0.35f, 1.0f));
			editAbout.setIcon(engine.game.assetProvider.editIcon);
			editAbout.setIconShrinker(0.17f);
			editAbout.setExtraIconSpacer(engine.mindim * 0.027f);
			editAbout.setWobbleReactIntensityX(0.25f);
			editAbout.setWobbleReactIntensityY(0.25f);
			
			
			// No texture is set, so it serves only as a touch target; updateUi sizes it to cover
			// the avatar exactly.
			avatarPlaceholder = new Button(engine, drawBounds.x + drawBounds.width * 0.84f, drawBounds.y + drawBounds.height * 0.05f, engine.mindim * 0.25f, engine.mindim * 0.1f, false);
			avatarPlaceholder.setSound(engine.game.assetProvider.buttonSound);
		} 

		
		likesLabel = new Label(engine, engine.game.assetProvider.fontMain, engine.game.assetProvider.fontScaleLarge);
		likesLabel.setSingleLine(true);
		likesLabel.setAlign(Align.center);
		likesLabel.setMinFontScale(engine.game.assetProvider.fontScaleXXSmall * 0.5f);
		likesLabel.setColor(Color.YELLOW);
		
		friendsLabel = new Label(engine, engine.game.assetProvider.fontMain, engine.game.assetProvider.fontScaleLarge);
		friendsLabel.setSingleLine(true);
		friendsLabel.setAlign(Align.center);
		friendsLabel.setMinFontScale(engine.game.assetProvider.fontScaleXXSmall * 0.5f);
		friendsLabel.setColor(Color.GREEN);
		
		// Count labels get a fixed box 12% of the smaller screen dimension wide; the minimum font
		// scale lets long numbers shrink to fit on one line.
		float bubbleSize = engine.mindim * 0.12f;
		likesLabel.setSize(bubbleSize, engine.mindim * 0.05f);
		friendsLabel.setSize(bubbleSize, engine.mindim * 0.05f);
		
		// Starting empty makes render's comparison with user.about fail on the first frame and
		// call updateAbout, unless the user's text is also empty.
		aboutString = "";
		
		// Used as the wrap width by updateAbout until updateUi resets it to the parent width.
		aboutBounds = new Rectangle(offsetX, offsetYIn, slideWidth, slideHeight);
		aboutLabel = new Label(engine, engine.game.assetProvider.fontMain, fontScaleAbout);
		aboutLabel.setSingleLine(false);
		aboutLabel.setAlign(Align.center);
		aboutLabel.setMinFontScale(fontScaleAbout);
		aboutLabel.setShowEmoticons(true);
		
		aboutLabel.setTopPadding(0);
		aboutLabel.setBottomPadding(0);
		
		aboutLabel.setColor(Color.WHITE);
		// Side padding is 5% of the slide width on each side of the wrapped text.
		aboutLabel.setSidePadding(0.05f * slideWidth);
		
	}
	
	// refreshes the about label from the user's about text
	public void updateAbout() {
		// A null about is kept as null, so render's comparison holds, and is shown as no text.
		aboutString = user.about;
		
		// The label wraps to aboutBounds.width, and the wrapped height is then copied back so the
		// slide can grow to fit.
		aboutLabel.setContent(aboutString == null ? "" : aboutString, aboutBounds.width);

		aboutBounds.height = aboutLabel.getHeight();
		// A layout pass is needed because updateUi derives the slide height from
		// aboutBounds.height.
		parentPane.parentScroller.scheduleUiUpdate();
		
		messageSet = true;

		parentPane.parentScroller.scheduleUiUpdate();
	}
		
	// lays out all elements of the slide; the height grows with the 'about' text
	@Override
	public void updateUi(float offsetX, float offsetY, float parentWidth, float modAlphaIn) {
		// Stored for render, which multiplies every colour alpha by it.
		this.modAlpha = modAlphaIn;
		
		float slideWidth = parentPane.parentScroller.drawBounds.width;
		
		// readjust for about area
		float slideHeight = parentPane.parentScroller.drawBounds.height * 0.7f + aboutBounds.height;
		
		if (slideHeight < parentPane.parentScroller.drawBounds.height) {
			slideHeight = parentPane.parentScroller.drawBounds.height;
		}
		
		float x = offsetX;
		float y = offsetY - slideHeight;
		
		marginBounds.set(x, y, slideWidth, slideHeight);
		
		drawBounds.set(marginX + x, marginY + y, slideWidth - marginX * 2.0f, slideHeight - marginY * 2.0f);
		
		// Avatar is pinned to the slide's top: its square is 28% of the smaller dimension, and its
		// top sits 2% below the slide top (0.30 minus 0.28).
		avatarBounds.set(drawBounds.x + engine.mindim * 0.02f, marginBounds.y + (marginBounds.height) -  engine.mindim * 0.30f, engine.mindim * 0.28f, engine.mindim * 0.28f);
		
		if (userIsSelf) {
			// Keeps the upload touch target exactly over the avatar whenever the layout moves.
			avatarPlaceholder.set(avatarBounds.x, avatarBounds.y, avatarBounds.width, avatarBounds.height);
		}

		fullBounds.set(marginBounds.x, marginBounds.y, marginBounds.width, marginBounds.height);
		
		// The four action buttons share one row under the avatar: message 30% wide at 1%, like at
		// 34%, friend at 56% and karma at 78%, each 20% wide. Each row y uses the button's height
		// from before this call.
		friendButton.set(drawBounds.x + drawBounds.width * 0.56f, avatarBounds.y - friendButton.bounds.height * 1.12f, drawBounds.width * 0.2f, engine.mindim * 0.09f);
		likeButton.set(drawBounds.x + drawBounds.width * 0.34f, avatarBounds.y - likeButton.bounds.height * 1.12f, drawBounds.width * 0.2f, engine.mindim * 0.09f);
		karmaButton.set(drawBounds.x + drawBounds.width * 0.78f, avatarBounds.y - karmaButton.bounds.height * 1.12f, drawBounds.width * 0.2f, engine.mindim * 0.09f);
		messageButton.set(drawBounds.x + drawBounds.width * 0.01f, avatarBounds.y - messageButton.bounds.height * 1.12f, drawBounds.width * 0.3f, engine.mindim * 0.09f);
		
		// Half the button width minus half the icon width centres the karma icon, since the button
		// has no label.
		karmaButton.setExtraIconSpacer(karmaButton.drawBounds.width * 0.5f - karmaButton.getIconBounds().width * 0.5f);
		
		// The two-argument set moves the button and keeps its size: it sits just right of the
		// avatar, vertically centred on it.
		reportButton.set(drawBounds.x + avatarBounds.getWidth() + drawBounds.width * 0.06f, avatarBounds.y + (avatarBounds.height * 0.5f) - reportButton.bounds.height * 0.5f);
		
		// Centred on the avatar horizontally and straddling its bottom edge by half its own
		// height.
		uploadImage.set(avatarBounds.x + avatarBounds.getWidth() * 0.5f - uploadImage.bounds.width * 0.5f, avatarBounds.y - uploadImage.bounds.height * 0.5f);

		
		// On the own profile the count labels sit lower, because the action buttons under them are
		// not drawn.
		float hudYOffset = 0;
		if (userIsSelf) {
			hudYOffset = engine.mindim * .045f;
		}
		// Each count is centred horizontally over its button, about 1.55 button heights above the
		// button's bottom.
		likesLabel.setPosition(likeButton.bounds.x + (likeButton.bounds.width * 0.5f) - (likesLabel.getWidth() * 0.5f), likeButton.bounds.y + (likeButton.bounds.height * 1.55f) - hudYOffset);
		friendsLabel.setPosition(friendButton.bounds.x + (friendButton.bounds.width * 0.5f) - (friendsLabel.getWidth() * 0.5f), friendButton.bounds.y + (friendButton.bounds.height * 1.55f) - hudYOffset);
		
		// dynamic height to allow for keyboard spacing
		textFieldHeight = friendButton.bounds.y - marginBounds.y - (marginBounds.height * 0.01f);

		
		
		if (userIsSelf) {
			// Capped at 28% of the smaller dimension so a tall slide doesn't produce a huge input
			// field.
			if (textFieldHeight > (engine.mindim * 0.28f)) {
				textFieldHeight = engine.mindim * 0.28f;
			}
			// The x, width and height here are kept, but render overrides y every frame to follow
			// the keyboard.
			textField.set(marginBounds.x + marginBounds.width * 0.005f, (friendButton.bounds.y - textFieldHeight) + marginBounds.height * 0.02f, marginBounds.width * 0.99f, textFieldHeight);
			textField.setTopPadding(engine.mindim * 0.04f);
			float fontScale = engine.game.assetProvider.fontScaleSmall * 1.2f;
			
			textField.setFontScale(fontScale);

			// Starting bounds only; render moves the button every frame with setHovering.
			editAbout.set(drawBounds.x + drawBounds.width * 0.8f, drawBounds.y + engine.mindim * 0.185f, engine.mindim * 0.165f, engine.mindim * 0.165f, true);
			
		}
		
		usernameAlpha = 1.0f;
		
		// The 'about' block sits 0.42 of the smaller dimension below the slide top, and its bottom
		// edge is that point minus the label height.
		aboutBounds.set(offsetX, drawBounds.height + y - engine.mindim * 0.42f - aboutLabel.getHeight(), parentWidth, aboutLabel.getHeight());
		aboutLabel.setPosition(aboutBounds.x, aboutBounds.y);
		
		// Runs on every layout so the label and colour that init set unconditionally match the
		// current friend state.
		updateFriendButtonDisplay();
		
	}
	
	/**
	 * Switches icon, label and colour together between the add and remove states from
	 * user.isFriend; the button's click handler calls it right after flipping that flag.
	 */
	public void updateFriendButtonDisplay() {
		if (!user.isFriend) {
			friendButton.setIcon(engine.game.assetProvider.addFriend);
			friendButton.setLabel("Add");
			friendButton.setColor(friendAddColor);
		}
		else {
			friendButton.setIcon(engine.game.assetProvider.removeFriend);
			friendButton.setLabel("Remove");
			friendButton.setColor(friendRemoveColor);
		}		
	}
	
	@Override
	public void render(SpriteBatch batch, float delta) {
		// Clips drawing to the scroller so parts scrolled out of view are hidden; both branches at
		// the end flush the batch before disabling the test, because queued sprites are drawn only
		// on flush and would otherwise escape the clip.
		Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		Gdx.gl.glScissor((int)parentPane.parentScroller.drawBounds.x, (int)parentPane.parentScroller.drawBounds.y, (int)parentPane.parentScroller.drawBounds.width, (int)parentPane.parentScroller.drawBounds.height);

		// Objects.equals handles a null 'about' on either side; updateAbout stores the new value,
		// so the refresh runs once per change.
		if (!Objects.equals(aboutString, user.about)) {
			updateAbout();
		}
		
		// The editing flag mirrors the field's focus each frame, so focus lost elsewhere also ends
		// editing.
		if (this.userIsSelf) {
			if (textField.isHasFocus()) {
				enteringMessage = true;
			}
			else {
				enteringMessage = false;
			}
		}
		
		// special avatar profile section UI management
		
		batch.setColor(0, 0, 0, modAlpha * 0.5f);
		// Shadow strip 4% of the smaller dimension tall, just below the slide.
		batch.draw(engine.game.assetProvider.tabbedFragShadow, marginBounds.x, marginBounds.y - (engine.mindim * 0.04f), marginBounds.width, engine.mindim * 0.04f);
		
		batch.setColor(0.2f, 0.2f, 0.2f, 1 * modAlpha);
		// Grey backdrop from the slide bottom up to the avatar's vertical middle, with an
		// underline drawn at that middle.
		batch.draw(engine.game.assetProvider.pane, marginBounds.x, marginBounds.y, marginBounds.width, (avatarBounds.y + avatarBounds.height * 0.5f) - marginBounds.y);
		
		batch.setColor(0.5f, 0.5f, 0.5f, 1 * modAlpha);
		batch.draw(engine.game.assetProvider.underline, marginBounds.x, avatarBounds.y + avatarBounds.height * 0.5f, marginBounds.width, engine.mindim * 0.007f);
		
		batch.setColor(1, 1, 1, 1 * modAlpha);
		
		engine.game.assetProvider.fontMain.setColor(0, 0, 0, 1 * modAlpha * usernameAlpha);
		// The shared font is recoloured and rescaled before each text draw in this method, because
		// other draws leave it changed.
		engine.game.assetProvider.fontMain.getData().setScale(engine.game.assetProvider.fontScaleMedium * 0.95f);
		if (this.title != null) {
			engine.game.assetProvider.fontMain.draw(batch, this.title, avatarBounds.x + avatarBounds.width * 1.08f, avatarBounds.y + avatarBounds.height * 0.94f, drawBounds.width * 0.9f, Align.topLeft, true);
		}

		
		user.avatar.render(batch, delta, avatarBounds.x, avatarBounds.y, avatarBounds.width);
		
		// badge rendering if necessary
		if (user.isHasVip()) {
			if (user.getBadgeImage() != null) {
				
				// Badge height is 14% of the smaller dimension, and its width follows the image's
				// aspect ratio; a ratio of 2 gives a width of 0.28 of the smaller dimension.
				badgeWidth = engine.mindim * 0.14f * user.getBadgeImage().getWidthOverHeight();
				
				batch.setColor(1, 1, 1, (modAlpha) * 1.0f);
				user.getBadgeImage().render(batch, delta, marginBounds.x + marginBounds.width - (badgeWidth * 1.1f), avatarBounds.y + avatarBounds.height * 0.27f, badgeWidth, engine.mindim * 0.14f, modAlpha);
			}
		}
	
		// Friend, like and message actions are drawn only on someone else's profile, with their
		// text drawn in a second pass.
		if (!this.userIsSelf) {
			friendButton.renderWithAlpha(batch, delta, modAlpha);
			likeButton.renderWithAlpha(batch, delta, modAlpha);
			messageButton.renderWithAlpha(batch, delta, modAlpha);
		}

		if (!this.userIsSelf) {
			engine.game.assetProvider.fontMain.setColor(1, 1, 1, 1 * modAlpha);
			friendButton.renderText(batch, engine.game.assetProvider.fontMain, 0.65f, engine.game.assetProvider.fontScaleXSmall);
			likeButton.renderText(batch, engine.game.assetProvider.fontMain, 0.65f, engine.game.assetProvider.fontScaleXSmall);
			messageButton.renderText(batch, engine.game.assetProvider.fontMain, 0.65f, engine.game.assetProvider.fontScaleXSmall);
		}
		
		// Particle effects are drawn behind the centre of each count label, only on the own
		// profile.
		if (userIsSelf) {
			// particle effects behind the counts
			behindFriendCountEffect.setPosition(friendsLabel.getX() + friendsLabel.getWidth() * 0.5f, friendsLabel.getY() - friendsLabel.getHeight() * 0.5f);
			behindFriendCountEffect.draw(batch, delta);
			
			behindLikeCountEffect.setPosition(likesLabel.getX() + likesLabel.getWidth() * 0.5f, likesLabel.getY() - likesLabel.getHeight() * 0.5f);
			behindLikeCountEffect.draw(batch, delta);
		}
		
		// The label text is rebuilt only when the count changes; -1 from init forces the first
		// fill.
		if (likesCount != user.getLikeCount()) {
			likesCount = user.getLikeCount();
			likesLabel.setContent("" + likesCount);
		}
		
		likesLabel.render(batch, delta, modAlpha);
		
		if (userIsSelf) {
			likesLabel.renderBgRing(batch, delta, likesLabel.getColor(), modAlpha);
		}
		
		// On the own profile the "Likes" and "Friends" captions drop by 7.2% of the smaller
		// dimension to follow the lowered counts.
		float scaleSmallToYOff = 0;
		if (userIsSelf) {
			scaleSmallToYOff = engine.mindim * 0.072f;
		}
		engine.game.assetProvider.fontMain.setColor(1, 1, 0, 1 * modAlpha);
		engine.game.assetProvider.fontMain.getData().setScale(engine.game.assetProvider.fontScaleXSmall * 0.95f);
		// Caption centred across the full width of its button, just below the count.
		engine.game.assetProvider.fontMain.draw(batch, "Likes", likeButton.bounds.x + likeButton.bounds.width * 0.0f, likeButton.bounds.y + likeButton.bounds.height * 1.37f - scaleSmallToYOff, likeButton.bounds.width * 1.0f, Align.center, true);
		
		
		if (friendsCount != user.getFriendCount()) {
			friendsCount = user.getFriendCount();
			friendsLabel.setContent("" + friendsCount);
		}
		
		friendsLabel.render(batch, delta, modAlpha);
		
		if (userIsSelf) {
			friendsLabel.renderBgRing(batch, delta, friendsLabel.getColor(), modAlpha);
		}
		
		engine.game.assetProvider.fontMain.setColor(0, 1, 0, 1 * modAlpha);
		engine.game.assetProvider.fontMain.getData().setScale(engine.game.assetProvider.fontScaleXSmall * 0.95f);
		engine.game.assetProvider.fontMain.draw(batch, "Friends", friendButton.bounds.x + friendButton.bounds.width * 0.0f, friendButton.bounds.y + friendButton.bounds.height * 1.37f - scaleSmallToYOff, friendButton.bounds.width * 1.0f, Align.center, true);
		
		engine.game.assetProvider.fontMain.setColor(1, 1, 1, 1 * modAlpha);
		// Other users get the report button, and the own profile gets the camera upload button.
		if (!userIsSelf) {
			reportButton.renderWithAlpha(batch, delta, modAlpha);
		}
		else {
			uploadImage.renderWithAlpha(batch, delta, modAlpha);
		}
		
		if (this.userIsSelf) {
			if (enteringMessage) {
				if (engine.landscape) {
					// The cast applies to engine.height before the integer division, so the result
					// is truncated: a 1080 landscape height gives 54 × 10 = 540, and a 1920
					// portrait height gives 96 × 12 = 1152.
					keyboardHeight = (int) engine.height / 20 * 10;
				}
				else {
					keyboardHeight = (int) engine.height / 20 * 12;
				}
			} else {
				if (engine.landscape) {
					// Outside editing, landscape puts the field at the bottom of its laid-out spot
					// (added to the slide bottom below), and portrait puts it just above the ad
					// height.
					keyboardHeight = (friendButton.bounds.y - textFieldHeight);
				}
				else {
					keyboardHeight = 0 + engine.getAdHeight();
				}
			}
						
			if (engine.landscape) {
				textField.setY(marginBounds.y + keyboardHeight);
			}
			else {
				textField.setY(0 + keyboardHeight);
			}
			
			if (enteringMessage) {
				// Keeps the edit button just above the field, clamped so its top never passes the
				// top of the screen.
				float editButtonY = textField.getY() + textField.getHeight() + editAbout.bounds.getHeight() * 0.2f;
				
				if (editButtonY > engine.height - editAbout.bounds.getHeight()) {
					editButtonY = engine.height - editAbout.bounds.getHeight();
				}
				
				editAbout.setHovering(drawBounds.x + drawBounds.width * 0.8f, editButtonY, delta);
			} else {
				// Outside editing the button rests near the screen bottom, just above the ad area.
				editAbout.setHovering(drawBounds.x + drawBounds.width * 0.8f, engine.mindim * 0.030f + engine.getAdHeight(), delta);
			}

			if (enteringMessage) {
				postingAge += delta;
				// Fades in at 3 per second (0.1 s gives 0.3). Once past 0.84 it is held at 0.8,
				// because each later frame recomputes a larger value and clamps it again.
				postingOverlayAlpha = postingAge * 3.0f;
				if (postingOverlayAlpha > 0.84f) {
					postingOverlayAlpha = 0.8f;
					
				}
				
				if (addingPost) {
					// Pencil sways left and right by up to 40% of the screen width and rocks up to
					// 15 degrees either way, both driven by postingAge.
					pencilSprite.setPosition(engine.width * 0.5f - pencilSprite.getWidth() * 0.5f + (float) Math.sin((postingAge * 3.0f)) * engine.width * 0.4f, engine.height * 0.7f);
					pencilSprite.setRotation((float) Math.cos((postingAge * 15.0f)) * 15.0f);
					
					pencilSprite.draw(batch, postingOverlayAlpha * 1.2f);
					
					engine.game.assetProvider.fontMain.setColor(0.6f, 0.6f, 0.6f, postingOverlayAlpha * 1.3f);
					engine.game.assetProvider.fontMain.getData().setScale(engine.game.assetProvider.fontScaleMedium);
					engine.game.assetProvider.fontMain.draw(batch, "posting...", engine.width * 0.1f, engine.height * 0.87f, engine.width * 0.8f, Align.center, true);

					
				}
			} else {
				// Resetting here makes the next edit fade in again from transparent.
				postingAge = 0;
				postingOverlayAlpha = 0;
			}

			batch.setColor(1, 1, 1, 1);
			
			aboutLabel.render(batch, delta, modAlpha);
			
			if (!enteringMessage) {	
				editAbout.renderWithAlpha(batch, delta, modAlpha);
			}
			
			// Flushes before turning off the clip, so the dimming pane and input field below draw
			// over the whole screen.
			batch.flush();
			Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);

			if (enteringMessage) {
				batch.setColor(0.3f, 0.3f, 0.3f, postingOverlayAlpha);
				// Dims the entire screen behind the input field while editing; the field is drawn
				// after the dimming pane, so it stays on top.
				batch.draw(engine.game.assetProvider.pane, 0, 0, engine.width, engine.height);
				textField.render(batch, engine.game.assetProvider.fontMain, delta);
			}
			
			
		}
		else {
			engine.game.assetProvider.fontMain.setColor(1, 1, 1, 1 * modAlpha);
			engine.game.assetProvider.fontMain.getData().setScale(fontScaleAbout);
			
			aboutLabel.render(batch, delta, modAlpha);
			
			batch.flush();
			Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
		}
		
	}
	
	/**
	 * Ends the posting animation and closes the editor and keyboard.
	 */
	public void addingPostDone() {
		addingPost = false;
		removeKeyboardFocus();
	}
	
	/**
	 * Dereferences textField, so it needs the own-profile layout; it clears the editing flag and
	 * hides the on-screen keyboard.
	 */
	public void removeKeyboardFocus() {
		textField.removeFocus(false);
		enteringMessage = false;
		Gdx.input.setOnscreenKeyboardVisible(false);
	}
	
	/**
	 * Sends the field's text as the new 'about' and sets addingPost for the overlay animation. The
	 * label is refreshed later by render, once user.about changes.
	 */
	public void validateAndSubmit() {
		String content = textField.getContent();
		if (content.length() >= 0 && content.length() <= 2000) {
			addingPost = true;
			
			engine.netManager.setAboutUser(content);
			
			Gdx.input.setOnscreenKeyboardVisible(false);
		}
		else {
			
			engine.alertManager.alert("About must be between 0 and 2000 characters.");
		}
	}

	@Override
	public void onOpenClicked() {
	}

	@Override
	public void updateInput() {
		// Set when the field consumes input this frame; together with editing, it makes the method
		// return before the avatar target is polled.
		int yank = 0;
		
		if (userIsSelf) {
			if (textField.isHasFocus()) {
				enteringMessage = true;
			}


			// Tapping edit opens the editor only if the profile-content terms were accepted;
			// otherwise it opens the agreement fragment, and onTermsAgreed does the same three
			// steps afterwards.
			if (editAbout.checkInput()) {
				if (!enteringMessage) {
					if (engine.userPrefs.getTogglableSetting(PrefType.AGREED_TO_PROFILE_CONTENT_TERMS)) {
						textField.giveFocus();
						enteringMessage = true;
						// Reloading the saved text discards any unsent edits from an earlier
						// session.
						textField.setContent(user.about);
					}
					else {
						engine.game.openFragment(EngineController.FragmentStateType.PROFILE_CONTENT_AGREEMENT, true);
					}
				}
			}

			
			if (enteringMessage && Gdx.input.justTouched() && !editAbout.depressed && engine.height - Gdx.input.getY() > textField.getHeight() + textField.getY() ) {
			}
			

			if (enteringMessage) {
				if (textField.updateInput(Gdx.graphics.getDeltaTime(), false)) {
					yank = 1;
				}
			}
			
			// Submission from the field's own input closes the keyboard before validation and
			// sending.
			if (textField.wasSubmitFired()) {
				removeKeyboardFocus();
				validateAndSubmit();
			}
			
			
			if (textField.isHasFocus()) {
				enteringMessage = true;
			}
			
			// always rebind
			if (enteringMessage) {
				// Input is rebound on every frame spent editing.
				engine.bindInput();
			}
			
			if (yank != 0 || enteringMessage) {
				return;
			}
			
			
			// Tapping the avatar either asks the user to upgrade through the general fragment, or
			// shows an alert when no upgrade request is due.
			if (avatarPlaceholder.checkInput()) {
				
				if (engine.userPrefs.shouldShowUpgradeRequest()) {
					engine.fragmentManager.setGeneralFragmentMessage("Upgrade your chat in order to upload a profile picture.");
					engine.fragmentManager.setGeneralFragmentType(EngineController.GeneralFragmentStateType.DOWNLOAD_MAIN_APP_FOR_PIC_UPLOAD);
					engine.game.openFragment(EngineController.FragmentStateType.GENERAL, true);
				} else {
					
					engine.alertManager.alert("Oops, your account is still under review, please check back tomorrow. For an instant review, please login using Facebook");

				}
				
				
			}
		}
		else {
			// Toggles friendship. The viewer's own friends list is updated locally without
			// duplicates, the add or remove request is sent, a friends refresh is requested, and
			// then the flag flips.
			if (friendButton.checkInput()) {
				// add
				if (!user.isFriend) {
					if (!engine.initializer.getSelf().friends.contains(user)) {
						engine.initializer.getSelf().friends.add(user);
					}
					engine.netManager.addFriend(user, false);
					engine.netManager.getFriends(engine.initializer.getSelf(), false);
					user.setIsFriend(true);
					
					engine.alertManager.alert(user.username + " added as a friend.");
				}
				// remove
				else {
					if (engine.initializer.getSelf().friends.contains(user)) {
						engine.initializer.getSelf().friends.remove(user);
					}
					engine.netManager.removeFriend(user, false);
					engine.netManager.getFriends(engine.initializer.getSelf(), false);
					user.setIsFriend(false);
					
					engine.alertManager.alert(user.username + " removed from friend list.");
				}

				updateFriendButtonDisplay();
				// Relayouts right away, so the button shows its new state without waiting for a
				// scheduled update.
				parentPane.parentScroller.updateUi();

			}
			else if (likeButton.checkInput()) {
				// like!
				engine.netManager.updateLikingUser(user, true);
			}
			else if (karmaButton.checkInput()) {
			}
			else if (messageButton.checkInput()) {
				// Focuses the user, starts a private message to them, and then closes the profile
				// fragment.
				engine.state.setFocusUser(user);
				engine.game.onSendUserPrivateMessageClicked(user);
				engine.game.closeFragment(EngineController.FragmentStateType.PROFILE);
			}
		}


		// Report and upload are polled even while other actions were handled this frame, but only
		// the one that fits the layout.
		if (!userIsSelf) {
			// report is only offered for other users
			if (reportButton.checkInput()) {
				engine.state.setFocusUser(user);
				engine.transitionManager.setReportTarget(ReportFragment.ReportTarget.USER);
				engine.game.openFragment(EngineController.FragmentStateType.REPORT, true);
			}
		}
		else {
			// allows user to turn on upload fragment
			if (uploadImage.checkInput()) {
				// Uses the same upgrade prompt as the avatar tap, without the upgrade-request
				// check.
				engine.fragmentManager.setGeneralFragmentMessage("Upgrade your chat in order to upload a profile picture.");
				engine.fragmentManager.setGeneralFragmentType(EngineController.GeneralFragmentStateType.DOWNLOAD_MAIN_APP_FOR_PIC_UPLOAD);
				engine.game.openFragment(EngineController.FragmentStateType.GENERAL, true);
			}
		}

	}
	
	@Override
	public void open() {
		
	}

	@Override
	public void close() {
		
		
	}
	
	
	/**
	 * Opens the editor with the saved text, like the edit button does; it needs the own-profile
	 * layout, because textField exists only there.
	 */
	public void onTermsAgreed() {
		textField.giveFocus();
		enteringMessage = true;
		textField.setContent(user.about);
	}
}
