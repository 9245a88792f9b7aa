/*
 * Draws and drives the button strip attached to one InputField: submit, an emoji-menu toggle and
 * trash. It also shows a paged grid of emoji buttons whose labels are appended to the field's
 * content. updateEmojiMenu builds emojiButtons for the current page, openEmojiMenu lays them out
 * relative to the field and sets emojiBounds, and the render methods fade the pane and buttons in
 * or out through emojiMenuOpenAlpha. updateInput or updateInputAutoEmojis must run each frame to
 * react to taps; either returns true when a tap or a held press hit the menu. Page changes always
 * call updateEmojiMenu and then openEmojiMenu(false), so the new buttons get positions.
 */
package com.briradex.engine.input;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.briradex.engine.EngineController;
import com.briradex.engine.SmartLog;
import com.briradex.engine.ui.EmojiPainter;
import com.briradex.engine.ui.element.Button;
import com.briradex.engine.ui.element.Glitterer;

import java.util.ArrayList;
import java.util.List;

public class InputMenu
{

    EngineController engine;
    InputField inputField;

    /**
     * Holds only the buttons for the current emoji page; updateEmojiMenu clears and refills it,
     * and each button's label is the emoji code it appends.
     */
    List<Button> emojiButtons;

    Button submit, emojiMenu, trash;

    /**
     * Base size of the main buttons, 11% of engine.mindim; updateBounds and updatePos compute a
     * local copy with the same formula.
     */
    float mainBWidth;

    Button emojiRightButton,emojiLeftButton;
    boolean emojiMenuOpen;
    /**
     * Grow/fade factor for the emoji pane, kept in 0..1. It rises 5 per second while open and
     * falls 6 per second after closing. At delta 0.05 it opens in 4 frames (0.25 per frame) and
     * closes from 1 in 4 frames (1, 0.7, 0.4, 0.1, 0).
     */
    float emojiMenuOpenAlpha;
    /**
     * Stays a 1x1 rectangle at the origin until openEmojiMenu first sets the pane's real area.
     */
    Rectangle emojiBounds;

    /**
     * Optional top y for the emoji grid, used only in portrait; -1 means unset, because
     * openEmojiMenu checks for a value above -1.
     */
    float autoEmojiY;
    private boolean autoEmojiMenu;

    /**
     * Page p shows list entries p*emojiPageSize up to p*emojiPageSize+emojiPageSize-1; in portrait
     * the arrows keep it between 0 and 2.
     */
    int emojiPage;
    /**
     * 60 in landscape and 20 in portrait, re-read on every updateEmojiMenu call so a rotation
     * takes effect on the next rebuild.
     */
    int emojiPageSize;


    public InputMenu(EngineController engine, InputField inputField)
    {
        this.engine = engine;
        this.inputField = inputField;

        emojiButtons = new ArrayList<Button>();

        mainBWidth = engine.mindim * 0.11f;

        emojiBounds = new Rectangle(0f,0f,1f,1f);

        autoEmojiY = -1f;

        emojiPage = 0;

        // submit
        submit = new Button(engine, 0,0,engine.mindim * 0.08f, engine.mindim * 0.08f,true);
        // submit is the only main button given a Glitterer.
        submit.setTexture(engine.game.assetProvider.chatChat);
        submit.setColor(new Color(1f,1f,1f,1f));
        submit.setColorDepressed(new Color(0.35f,0.35f,0.35f,1.0f));
        submit.setWobbleReact(true);
        submit.setSound(engine.game.assetProvider.buttonSound);
        submit.setGlitterer(new Glitterer(engine, submit));

        // emoji
        emojiMenu = new Button(engine, 0,0,1,1,true);
        emojiMenu.setTexture(engine.game.assetProvider.emojiMenuIcon);
        emojiMenu.setColor(new Color(1f,1f,1f,1f));
        emojiMenu.setColorDepressed(new Color(0.35f,0.35f,0.35f,1.0f));
        emojiMenu.setWobbleReact(true);
        emojiMenu.setSound(engine.game.assetProvider.buttonSound);

        // trash
        trash = new Button(engine, 0,0,1,1,true);
        trash.setTexture(engine.game.assetProvider.trashcan);
        trash.setColor(new Color(1f,1f,1f,1f));
        trash.setColorDepressed(new Color(0.35f,0.35f,0.35f,1.0f));
        trash.setWobbleReact(true);
        trash.setSound(engine.game.assetProvider.buttonSound);

        emojiRightButton = new Button(engine, 0,0,engine.mindim * 0.08f, engine.mindim * 0.08f,true);
        emojiRightButton.setTexture(engine.game.assetProvider.arrowRight);
        emojiRightButton.setColor(new Color(1f,1f,1f,1f));
        emojiRightButton.setColorDepressed(new Color(0.35f,0.35f,0.35f,1.0f));
        emojiRightButton.setWobbleReact(true);
        emojiRightButton.setSound(engine.game.assetProvider.buttonSound);

        emojiLeftButton = new Button(engine, 0,0,engine.mindim * 0.08f, engine.mindim * 0.08f,true);
        emojiLeftButton.setTexture(engine.game.assetProvider.backArrowLeft);
        emojiLeftButton.setColor(new Color(1f,1f,1f,1f));
        emojiLeftButton.setColorDepressed(new Color(0.35f,0.35f,0.35f,1.0f));
        emojiLeftButton.setWobbleReact(true);
        emojiLeftButton.setSound(engine.game.assetProvider.buttonSound);

        // Builds a first page so emojiButtons is filled before the menu is ever opened.
        initEmojiMenu();

    }

    private void initEmojiMenu()
    {
        // Starts on page 1, not 0; openEmojiMenu(true) later resets the page by orientation.
        emojiPage = 1;
        updateEmojiMenu();
    }

    /**
     * Walks the whole emoji list with a counter, skipping entries before the page start and
     * stopping at start plus page size. For example, in portrait page 1 keeps entries 20..39. If
     * the list is shorter than the page start, emojiButtons ends up empty. New buttons are 1x1
     * until openEmojiMenu places them.
     */
    private void updateEmojiMenu()
    {
        if (engine.landscape)
            emojiPageSize = 60;
        else
            emojiPageSize = 20;

        int counter = 0;
        emojiButtons.clear();
        for (EmojiPainter.Emoji emoji: engine.emojiPainter.getEmojiList())
        {
            if (counter < emojiPage * emojiPageSize)
            {
                counter++;
                continue;
            }else if (counter >= emojiPage * emojiPageSize + emojiPageSize)
            {
                break;
            }

            Button emojiButtonTemp = new Button(engine, 0,0,1,1,true);
            emojiButtonTemp.setTexture(emoji.getRegion());
            emojiButtonTemp.setColor(new Color(1f,1f,1f,1f));
            emojiButtonTemp.setColorDepressed(new Color(0.35f,0.35f,0.35f,1.0f));
            emojiButtonTemp.setWobbleReact(true);
            emojiButtonTemp.setSound(engine.game.assetProvider.buttonSound);
            emojiButtonTemp.setLabel(emoji.getCode());
            emojiButtons.add(emojiButtonTemp);

            counter++;
        }
    }

    public void openEmojiMenu(boolean initPage)
    {
        // A fresh open starts on page 1 in portrait and page 0 in landscape; a page change passes
        // false so the page it just set is kept.
        if (initPage)
        {
            emojiPage = 1;
            if (engine.landscape)
            {
                emojiPage = 0;
            }
            updateEmojiMenu();
        }

        emojiMenuOpen = true;

        float xOffset;
        float emojiWidth = engine.width;
        // In landscape the menu takes the right half of the screen. In portrait it spans the full
        // width from x 0.
        if (engine.landscape)
        {
            emojiWidth *= 0.5f;
            xOffset = engine.width * 0.5f;
        }else{
            xOffset = 0f;
        }

        // spacer sets both the button size and the margins. For a portrait width of 1080, spacer ≈
        // 79.4, the first button starts at ≈ 103.2 (1.3 spacers), each step is ≈ 86.6, and the row
        // limit is ≈ 1000.6.
        float spacer = emojiWidth / 13.6f;
        if (engine.landscape)
            spacer = emojiWidth / 15.8f;

        float startingXValue = xOffset + 1.2f * spacer;
        float currentXValue = startingXValue;
        float currentYValue;
        // In portrait the grid starts 1.2 mainBWidth beyond the field's y plus height, unless
        // autoEmojiY was set; in landscape it starts level with the field's y.
        if (engine.landscape)
        {
            currentYValue = inputField.getY();
        } else {
            currentYValue = inputField.getY() + inputField.getHeight() + mainBWidth * 1.2f;
            if (autoEmojiY > -1f)
            {
                currentYValue = autoEmojiY;
            }
        }

        float endingXValue = (engine.landscape ? engine.width * 0.5f : 0) + emojiWidth - spacer;

        float buttonSize = spacer;

        // The pane's y is kept before the 0.1 spacer inset, so the pane reaches slightly past the
        // first row.
        float emojiMenuY = currentYValue;

        currentXValue += 0.1f * spacer;
        currentYValue += 0.1f * spacer;

        float lineCount = 1f;

        float counterEmo = 0f;

        for (Button b: emojiButtons)
        {
            float renderX = currentXValue;
            float renderY = currentYValue;

            b.set(renderX,renderY,buttonSize,buttonSize,true);
            b.setWobbleReact(true);

            // The wrap check runs after advancing. In the 1080-wide example, after the 10th button
            // x is ≈ 968.8, and 968.8 + 79.4 passes 1000.6, so each row holds 10 buttons. Twenty
            // portrait buttons give 2 lines, because the 20th button (counterEmo 19, not below 18)
            // does not wrap.
            currentXValue += 1.09f * buttonSize;

            // wrap to the next line, unless only the last button is left
            if (currentXValue + buttonSize > endingXValue && counterEmo < (emojiButtons.size() - 1f) - 1f)
            {
                currentXValue = startingXValue + 0.1f * spacer;
                currentYValue += 1.02f * buttonSize;
                lineCount++;
            }
            counterEmo++;

        }

        // Pane height is lineCount * buttonSize * 1.12; for the 2-line example that is 2 * 79.4 *
        // 1.12 ≈ 177.9.
        emojiBounds.set(xOffset,emojiMenuY,emojiWidth, lineCount * buttonSize * 1.12f);

        // Both arrows are 0.6 button sizes square and sit 0.75 button sizes up from the pane's y.
        // The right arrow is 0.9 button sizes in from the right edge, and the left arrow is 0.3 in
        // from the left edge.
        emojiRightButton.set(emojiBounds.x+emojiBounds.width - 0.9f*buttonSize,
                emojiBounds.y + 0.75f * buttonSize, 0.6f * buttonSize, 0.6f*buttonSize);

        emojiLeftButton.set(emojiBounds.x + 0.3f*buttonSize,
                emojiBounds.y + 0.75f * buttonSize, 0.6f * buttonSize, 0.6f*buttonSize);
    }

    public void closeEmojiMenu()
    {
        emojiMenuOpen = false;
    }

    /**
     * Draws nothing unless the field has focus. Each frame the three main buttons hover toward
     * spots along the field's y plus height: submit 1.1 and the toggle 2.2 base widths in from the
     * right, and trash at the left.
     */
    public void render(SpriteBatch batch, float delta)
    {
        if (inputField.hasFocus)
        {
            submit.setHovering(inputField.bounds.x + inputField.bounds.width - 1.1f * mainBWidth,inputField.bounds.y + inputField.bounds.height + 0.05f * mainBWidth,delta);
            emojiMenu.setHovering(inputField.bounds.x + inputField.bounds.width - 2.2f * mainBWidth,inputField.bounds.y + inputField.bounds.height + 0.05f * mainBWidth,delta);
            trash.setHovering(inputField.bounds.x + 0.01f * mainBWidth, inputField.bounds.y + inputField.bounds.height + 0.05f * mainBWidth,delta);

            submit.render(batch, delta);
            emojiMenu.render(batch,delta);

            trash.render(batch, delta);

            if (emojiMenuOpen)
            {

                emojiMenuOpenAlpha += 5.0f * delta;

                if (emojiMenuOpenAlpha > 1f)
                    emojiMenuOpenAlpha = 1f;

                // While opening, the pane is drawn opaque black and grows by alpha. It grows in
                // height in portrait and in width in landscape, so it unrolls from its y or x
                // edge.
                batch.setColor(0f, 0f, 0f, 1f);

                if (!engine.landscape) {
                    batch.draw(engine.game.assetProvider.pane, emojiBounds.x, emojiBounds.y, emojiBounds.width, emojiMenuOpenAlpha * emojiBounds.height);
                }else{
                    batch.draw(engine.game.assetProvider.pane, emojiBounds.x, emojiBounds.y, emojiMenuOpenAlpha * emojiBounds.width, emojiBounds.height);
                }
                batch.setColor(1f, 1f, 1f, 1f);
                for (Button b: emojiButtons)
                {
                    b.renderWithAlpha(batch, delta, emojiMenuOpenAlpha);
                }
                if (!engine.landscape)
                {
                    // Arrows are portrait only and limited to pages 0..2, the same limits the
                    // input methods check before paging.
                    if (emojiPage < 2)
                        emojiRightButton.render(batch,delta);
                    if (emojiPage > 0)
                        emojiLeftButton.render(batch, delta);
                }

            }else{

                // After closing, the pane and emojis keep drawing, with the tint alpha equal to
                // the fade, until alpha reaches 0.
                if (emojiMenuOpenAlpha > 0f) {
                    emojiMenuOpenAlpha -= 6.0f * delta;
                    if (emojiMenuOpenAlpha < 0f)
                        emojiMenuOpenAlpha = 0f;

                    batch.setColor(0f, 0f, 0f, emojiMenuOpenAlpha);

                    if (!engine.landscape)
                        batch.draw(engine.game.assetProvider.pane, emojiBounds.x, emojiBounds.y, emojiBounds.width, emojiMenuOpenAlpha * emojiBounds.height);
                    else
                        batch.draw(engine.game.assetProvider.pane, emojiBounds.x, emojiBounds.y, emojiMenuOpenAlpha * emojiBounds.width, emojiBounds.height);

                    for (Button b: emojiButtons)
                    {
                        b.renderWithAlpha(batch, delta, emojiMenuOpenAlpha);
                    }
                }
            }
        }
    }


    /**
     * Unlike render, shows the emoji pane whenever the field has focus, whatever emojiMenuOpen
     * says, and draws no submit, toggle or trash buttons. When focus is lost it fades out the same
     * way render does after closing.
     */
    public void renderAutoEmojiMenu(SpriteBatch batch, float delta)
    {
        if (inputField.hasFocus)
        {

            emojiMenuOpenAlpha += 5.0f * delta;

            if (emojiMenuOpenAlpha > 1f)
                emojiMenuOpenAlpha = 1f;

            batch.setColor(0f, 0f, 0f, 1f);

            if (!engine.landscape) {
                batch.draw(engine.game.assetProvider.pane, emojiBounds.x, emojiBounds.y, emojiBounds.width, emojiMenuOpenAlpha * emojiBounds.height);
            }else{
                batch.draw(engine.game.assetProvider.pane, emojiBounds.x, emojiBounds.y, emojiMenuOpenAlpha * emojiBounds.width, emojiBounds.height);
            }
            batch.setColor(1f, 1f, 1f, 1f);

            for (Button b: emojiButtons)
            {
                b.renderWithAlpha(batch, delta, emojiMenuOpenAlpha);
            }

            if (!engine.landscape)
            {
                if (emojiPage < 2)
                    emojiRightButton.render(batch,delta);
                if (emojiPage > 0)
                    emojiLeftButton.render(batch,delta);
            }

        }else{

            if (emojiMenuOpenAlpha > 0f) {
                emojiMenuOpenAlpha -= 6.0f * delta;
                if (emojiMenuOpenAlpha < 0f)
                    emojiMenuOpenAlpha = 0f;

                batch.setColor(0f, 0f, 0f, emojiMenuOpenAlpha);

                if (!engine.landscape)
                    batch.draw(engine.game.assetProvider.pane, emojiBounds.x, emojiBounds.y, emojiBounds.width, emojiMenuOpenAlpha * emojiBounds.height);
                else
                    batch.draw(engine.game.assetProvider.pane, emojiBounds.x, emojiBounds.y, emojiMenuOpenAlpha * emojiBounds.width, emojiBounds.height);

                for (Button b: emojiButtons)
                {
                    b.renderWithAlpha(batch, delta, emojiMenuOpenAlpha);
                }
            }
        }
    }


    /**
     * Handles only emoji and arrow taps, and only while emojiMenuOpen is true. It returns true
     * when any emoji or arrow was tapped or is still held down, so the caller can treat the touch
     * as used by the menu.
     */
    public boolean updateInputAutoEmojis(float delta)
    {
        boolean inputChanged = false;
        boolean inputHit = false;

        if (emojiMenuOpen)
        {
            for (Button b: emojiButtons)
            {
                if (b.checkInputWide(1.15f,1.15f))
                {
                    // Every button whose widened hit area reports a tap appends its label, so in
                    // one call more than one emoji can be appended.
                    inputField.setContent(inputField.getContent() + b.label);

                    inputHit = true;
                }

                if (b.depressed)
                {
                    inputHit = true;
                }

            }

            // The arrows take taps only where render draws them.
            if (!engine.landscape && emojiPage < 2 && emojiRightButton.checkInputWide(2.2f,3f))
            {
                // The page advances only when the current page had buttons. For example, portrait
                // page 1 goes to 2, which shows entries 40..59.
                if (emojiButtons.size() > 0)
                    emojiPage++;
                updateEmojiMenu();
                openEmojiMenu(false);
                inputHit = true;

            }

            if (!engine.landscape && emojiPage > 0 && emojiLeftButton.checkInputWide(2.2f,3f))
            {
                if (emojiPage > 0)
                    emojiPage--;
                updateEmojiMenu();
                openEmojiMenu(false);
                inputHit = true;
            }

            if (emojiRightButton.depressed || emojiLeftButton.depressed)
            {
                inputHit = true;
            }
        }

        if (inputHit)
            inputChanged = true;

        return inputChanged;
    }

    /**
     * Checks submit, then the emoji toggle, then trash, then the emoji grid and arrows. It returns
     * true if any of them was tapped or any main button is still held down.
     */
    public boolean updateInput(float delta)
    {
        boolean inputChanged = false;

        if (submit.checkInput())
        {
            inputField.onMenuSubmitPressed();
            inputChanged = true;
        }

        if (emojiMenu.checkInput())
        {
            if (!emojiMenuOpen)
            {
                // Opening from the toggle always resets the page, so the grid does not remember
                // the page it was last closed on.
                openEmojiMenu(true);
            }else{
                closeEmojiMenu();
            }
            inputChanged = true;
        }

        if (trash.checkInput())
        {
            // Trash clears the content entirely rather than removing a single character.
            inputField.setContent("");
            inputChanged = true;
        }

        boolean inputHit = false;

        if (emojiMenuOpen)
        {

                for (Button b: emojiButtons)
                {
                    if (b.checkInputWide(1.15f,1.15f))
                    {
                        inputField.setContent(inputField.getContent() + b.label);
                        inputHit = true;
                    }

                    if (b.depressed)
                    {
                        inputHit = true;
                    }

                }

                // Arrow hit areas here are 3x3, wider than the 2.2x3 used by updateInputAutoEmojis;
                // the arrows take taps only where render draws them.
                if (!engine.landscape && emojiPage < 2 && emojiRightButton.checkInputWide(3f,3f))
                {
                    if (emojiButtons.size() > 0)
                        emojiPage++;
                    updateEmojiMenu();
                    openEmojiMenu(false);
                    inputHit = true;

                }

                if (!engine.landscape && emojiPage > 0 && emojiLeftButton.checkInputWide(3f,3f))
                {
                    if (emojiPage > 0)
                        emojiPage--;
                    updateEmojiMenu();
                    openEmojiMenu(false);
                    inputHit = true;
                }

                if (emojiRightButton.depressed || emojiLeftButton.depressed)
                {
                    inputHit = true;
                }
        }

        if (inputHit)
            inputChanged = true;

        if (submit.depressed || emojiMenu.depressed || trash.depressed)
        {
            inputChanged = true;
        }

        return inputChanged;
    }


    /**
     * Sets size and position along the top edge y+h of the given box. With mindim 1000, mainBWidth
     * is 110: submit sits at x+w-121 with size 110, the toggle at x+w-242 with size 99, and trash
     * at x+1.1 with size 99.
     */
    public void updateBounds(float x, float y, float w, float h)
    {
        float mindim = engine.mindim;
        float mainBWidth = 0.11f * mindim;

        submit.set(x+w-1.1f * mainBWidth,y+h,mainBWidth,mainBWidth,true);
        emojiMenu.set(x+w-2.2f * mainBWidth,y+h,0.9f * mainBWidth,0.9f * mainBWidth,true);
        trash.set(x+0.01f * mainBWidth,y+h,0.9f * mainBWidth,0.9f*mainBWidth,true);

    }

    /**
     * Repositions the three buttons from inputField.bounds and leaves their sizes as they are.
     */
    public void updatePos(float x, float y)
    {
        float mindim = engine.mindim;
        float mainBWidth = 0.11f * mindim;

        submit.set(inputField.bounds.x + inputField.bounds.width - 1.1f * mainBWidth,inputField.bounds.y + inputField.bounds.height);
        emojiMenu.set(inputField.bounds.x + inputField.bounds.width - 2.2f * mainBWidth,inputField.bounds.y + inputField.bounds.height);
        trash.set(inputField.bounds.x + 0.01f * mainBWidth, inputField.bounds.y + inputField.bounds.height);

    }


    /**
     * Copies the given button's look (icon, spacing, texture and colours) onto submit; its
     * behaviour and position are not copied.
     */
    public void setSubmitButtonSettings(Button button)
    {
        submit.setIcon(button.getIconTextureRegion());
        submit.setExtraIconSpacer(button.getExtraIconSpacer());
        submit.setTexture(button.getTexture());
        submit.setColor(button.getColor());
        submit.setIconColor(button.getIconColor());
        submit.setIconShrinker(button.getIconShrinker());
    }

    /**
     * Read only by openEmojiMenu in portrait, so a new value shows on the next open or page
     * change.
     */
    public void setAutoEmojiMenuY(float autoEmojiMenuY)
    {
        autoEmojiY = autoEmojiMenuY;
    }

    public void setAutoEmojiMenu(boolean b)
    {
        this.autoEmojiMenu = b;
        SmartLog.logMethod();
    }

}
