package com.briradex.engine.interfacing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.briradex.engine.EngineController;
import com.briradex.engine.ui.EmojiPainter;

/**
 * The game's art, fonts and sounds. The real art is not part of this program: every texture is a
 * blank placeholder made at start (a white square, a filled circle or a ring), the font is libGDX's
 * bundled default and the sounds are silent.
 */
public class AssetProviderBase {

    /**
     * Which VIP colour the picker sets; passed to GameBase.openColorSelector.
     */
    public enum ColorTarget {
        VIP_USERNAME,
        VIP_CHAT,
        VIP_PM_BOX,
        VIP_AURA
    }

    // The emoji set: this many code points from U+1F600 on, three pages of the portrait emoji menu.
    static final int EMOJI_FIRST = 0x1F600;
    static final int EMOJI_COUNT = 60;

    /**
     * Static, and set only at the very end of load, once every texture, the font and the emojis
     * exist.
     */
    public static boolean INITIAL_ASSETS_LOADED;

    EngineController engine;

    public BitmapFont fontMain;
    public float fontScaleXXSmall, fontScaleXSmall, fontScaleSmall, fontScaleMedium, fontScaleLarge, fontScaleXLarge;
    public TextureAtlas atlas;
    public ParticleEffect behindNumberEffect;
    public Sound buttonSound, rightMenuOpen;

    public TextureRegion pane, ring, circle, underline, tabbedFragShadow, pencil, mysteryAvatar, avatarEffect, chatChat,
            emojiMenuIcon, trashcan, arrowRight, backArrowLeft, menuIcon, roomHome, friends, mailProf, settings, modGavel,
            removeAds, buttonShaded, buttonRibbon, reviewBanner, handIcon, xmark, checkNo, checkYes, addFriend, removeFriend,
            blockFriend, happyFace, reportProf, cameraIcon, editIcon, vipCrownSimple, vipGift, vipBubble, popupAds,
            popupAvatar, popupAtoZ, popupUn, popupAura, popupPmBox, popupBadge;

    public AssetProviderBase(EngineController engine) {
        this.engine = engine;
    }

    public void load() {
        // One pixmap is drawn three times over. Each region's texture takes the pixels as they are
        // when it is made, so later drawing and the dispose below leave it unchanged.
        Pixmap pixmap = new Pixmap(64, 64, Pixmap.Format.RGBA8888);
        // Transparent paint must replace pixels, not blend over them.
        pixmap.setBlending(Pixmap.Blending.None);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        TextureRegion square = region(pixmap);
        // Clear to transparent. A white disc of radius 31 about the centre then fits the 64 px
        // square with one pixel to spare.
        pixmap.setColor(0, 0, 0, 0);
        pixmap.fill();
        pixmap.setColor(Color.WHITE);
        pixmap.fillCircle(32, 32, 31);
        circle = region(pixmap);
        pixmap.setColor(0, 0, 0, 0);
        // Cutting a transparent disc of radius 26 out of the circle leaves a ring 5 px wide (31 -
        // 26).
        pixmap.fillCircle(32, 32, 26);
        ring = region(pixmap);
        pixmap.dispose();

        // All other icons share the one white square texture.
        pane = underline = tabbedFragShadow = pencil = mysteryAvatar = chatChat = emojiMenuIcon = trashcan = arrowRight
                = backArrowLeft = menuIcon = roomHome = friends = mailProf = settings = modGavel = removeAds = buttonShaded
                = buttonRibbon = reviewBanner = handIcon = xmark = addFriend = removeFriend = blockFriend = happyFace
                = reportProf = cameraIcon = editIcon = vipCrownSimple = vipGift = vipBubble = popupAds = popupAvatar
                = popupAtoZ = popupUn = popupAura = popupPmBox = popupBadge = square;
        // A ring around the avatar for auras and borders, and a tick that can be told from the empty box.
        avatarEffect = ring;
        checkNo = ring;
        checkYes = circle;

        atlas = new TextureAtlas();
        atlas.addRegion("ui/sideBarBg", square);
        behindNumberEffect = makeBehindNumberEffect();
        // Registered by name, so that colour markup in text can refer to it.
        Colors.put("buttonBlue", Color.valueOf("2fadf8"));

        buttonSound = Gdx.audio.newSound(Gdx.files.internal("sounds/silent.wav"));
        // Both sounds are one Sound object; playSound plays it only while sound is on.
        rightMenuOpen = buttonSound;

        fontMain = new BitmapFont();
        // The font is always drawn scaled, so linear filtering keeps its edges smooth.
        fontMain.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Scaled text keeps fractional positions instead of snapping to whole pixels.
        fontMain.setUseIntegerPositions(false);
        // The bundled font is 15 px; the scales make text follow the shorter screen side.
        float scale = engine.mindim / 540f;
        // For example, a 1080 px short side gives scale 2, so Medium draws the 15 px font at 15 *
        // 1.35 * 2 = 40.5 px.
        fontScaleXXSmall = 0.75f * scale;
        fontScaleXSmall = 0.9f * scale;
        fontScaleSmall = 1.1f * scale;
        fontScaleMedium = 1.35f * scale;
        fontScaleLarge = 1.7f * scale;
        fontScaleXLarge = 2.1f * scale;

        // Must come after fontMain is made, since the emoji glyphs are added to its data.
        loadEmojis();
        INITIAL_ASSETS_LOADED = true;
    }

    /**
     * Makes a new linear-filtered texture from the pixmap's current pixels. The pixmap stays the
     * caller's to dispose.
     */
    TextureRegion region(Pixmap pixmap) {
        Texture texture = new Texture(pixmap);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return new TextureRegion(texture);
    }

    /**
     * Submits each emoji with a placeholder image (a circle of its own colour), and gives fontMain a
     * blank glyph for each UTF-16 unit of its code, so that EmojiPainter finds the emoji in laid-out
     * text and draws the image over it. The high surrogate carries the emoji's width.
     */
    void loadEmojis() {
        int cell = 32;
        // One row of 60 cells, each 32x32, gives a sheet of 1920 by 32 px.
        Pixmap sheet = new Pixmap(cell * EMOJI_COUNT, cell, Pixmap.Format.RGBA8888);
        Color color = new Color(1, 1, 1, 1);
        for (int i = 0; i < EMOJI_COUNT; i++) {
            // fromHsv leaves alpha as it is, so the colour starts opaque.
            sheet.setColor(color.fromHsv(i * 360f / EMOJI_COUNT, 0.7f, 1f));
            // A radius of 15 keeps the disc one pixel inside its 32 px cell.
            sheet.fillCircle(i * cell + cell / 2, cell / 2, cell / 2 - 1);
            sheet.setColor(Color.BLACK);
            // Two black eyes at x 11 and 21 within the cell, 12 px from the top.
            sheet.fillCircle(i * cell + 11, 12, 3);
            sheet.fillCircle(i * cell + 21, 12, 3);
        }
        Texture texture = new Texture(sheet);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The texture already holds the pixels, so the sheet can be freed.
        sheet.dispose();

        BitmapFont.BitmapFontData data = fontMain.getData();
        for (int i = 0; i < EMOJI_COUNT; i++) {
            // Every code from U+1F600 up lies outside the Basic Multilingual Plane, so code is
            // always a surrogate pair of two chars.
            String code = new String(Character.toChars(EMOJI_FIRST + i));
            EmojiPainter.Emoji emoji = engine.emojiPainter.submitAsset(new TextureRegion(texture, i * cell, 0, cell, cell), code);
            // Shown for emoji outside the set, which pasted text and about texts may hold.
            if (i == 0) {
                engine.emojiPainter.defaultEmoji = emoji;
            }
            for (int j = 0; j < code.length(); j++) {
                BitmapFont.Glyph glyph = new BitmapFont.Glyph();
                glyph.id = code.charAt(j);
                // Only the first unit advances, by one line height, so each emoji takes a square
                // the height of a line. With a lineHeight of 20, the high surrogate advances 20
                // and the low one 0.
                glyph.xadvance = j == 0 ? (int) data.lineHeight : 0;
                // Glyphs are keyed by char, so each unit of the pair needs its own glyph.
                data.setGlyph(glyph.id, glyph);
            }
        }
    }

    /**
     * A continuous glow of up to 12 additive circles that fade out. It is started here, so it is
     * already running when first drawn.
     */
    ParticleEffect makeBehindNumberEffect() {
        ParticleEmitter emitter = new ParticleEmitter();
        // The particle array is made by setMaxParticleCount, and setSprites works on it.
        emitter.setMaxParticleCount(12);
        Array<Sprite> sprites = new Array<Sprite>();
        sprites.add(new Sprite(circle));
        emitter.setSprites(sprites);
        emitter.setContinuous(true);
        emitter.setAdditive(true);
        // Times are in milliseconds: a 1 s cycle, with each particle living up to 1.2 s.
        emitter.getDuration().setLow(1000);
        emitter.getEmission().setHigh(8);
        emitter.getLife().setHigh(1200);
        // Particle size and speed are each 3% of the shorter screen side.
        emitter.getXScale().setHigh(engine.mindim * 0.03f);
        emitter.getVelocity().setActive(true);
        emitter.getVelocity().setHigh(engine.mindim * 0.03f);
        emitter.getAngle().setActive(true);
        emitter.getAngle().setHigh(0, 360);
        emitter.getTransparency().setHigh(0.35f);
        // Opacity falls evenly over each particle's life, from 0.35 to 0.
        emitter.getTransparency().setTimeline(new float[]{0, 1});
        emitter.getTransparency().setScaling(new float[]{1, 0});
        ParticleEffect effect = new ParticleEffect();
        effect.getEmitters().add(emitter);
        effect.start();
        return effect;
    }

    /**
     * Does nothing while sound is off in the user's preferences.
     */
    public void playSound(Sound sound, float volume) {
        if (engine.userPrefs.isSoundOn()) {
            sound.play(volume);
        }
    }
}
