/*
 * Draws a user's avatar texture into a given rectangle, fading it in over a placeholder and, for
 * VIP users, adding a coloured effect frame and four orbiting aura dots. The fade is driven by
 * age, which builds up across frames only while the image is loaded, so a texture fades in over
 * several render calls. Each render method reads the batch alpha on entry and writes it back when
 * done. Only renderOnRoomStage draws the aura dots, and their sprites and tint are created lazily
 * on first use.
 */
package com.briradex.engine.ui.element;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.briradex.engine.EngineController;
import com.briradex.engine.assets.Cacheable;
import com.briradex.engine.orm.UserCG;

import java.util.ArrayList;
import java.util.List;

public class AvatarImage extends Cacheable {

    /**
     * Engine access used for the asset provider's textures, the screen's smaller dimension
     * (mindim) and the shared random generator.
     */
    EngineController game;
    private String imageName;

    // Avatar effects
    float effectExtra;
    /**
     * age counts seconds rendered since loading, and ageAlpha is age times 3 (room stage) or 2
     * (other renders), clamped to 1; both methods add to the same age.
     */
    float age, ageAlpha;
    /**
     * Batch alpha read at the start of renderOnRoomStage and written back at its end.
     */
    float batchAlpha;

    // Aura
    Color auraColor;
    /**
     * Aura rotation angle in radians; it starts at a random offset and falls by 4 per second.
     */
    float auraAge;
    /**
     * Set when the aura frame was drawn in this call, so the self border is skipped.
     */
    boolean vipAura;
    List<Sprite> auraSprites;
    float auraPulseRandomizer;
    /**
     * Largest aura dot size, 8.4% of the rect width, recomputed every frame.
     */
    float baseAuraSpriteSize;
    /**
     * Per-dot working values, overwritten for each sprite in the loop.
     */
    float auraScratchX, auraScratchY, auraScratchW;

    public AvatarImage(EngineController game) {
        super(game);
        this.game = game;
        // Fraction of the rect the effect frame extends beyond each side; for a 100-wide rect the
        // frame starts 7.13 to the left and is 114.26 wide.
        effectExtra = 0.0713f;
        age =0;
        ageAlpha =0;

    }

    /**
     * Builds the four aura dot sprites and shifts auraAge by a random phase; each call adds
     * another offset.
     */
    public void initAuraSprites(){
        auraSprites = new ArrayList<Sprite>();

        for(int i=0; i<4; i++){
            // aura sprite
            Sprite auraSprite = new Sprite(game.game.assetProvider.circle);
            // Placeholder size only; renderAuraEffects sets the real size every frame.
            auraSprite.setSize(game.mindim * 0.01F, game.mindim * 0.01F);
            auraSprites.add(auraSprite);
        }
        // nextFloat is in [0,1), so the offset covers about one full turn and staggers avatars.
        auraPulseRandomizer = game.generator.nextFloat() * 6.28f;
        auraAge += auraPulseRandomizer;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void renderOnRoomStage(SpriteBatch batch, float delta, Rectangle rect, boolean selfBorder, UserCG userCG){


        // Read before any setColor so the caller's alpha can be restored.
        batchAlpha = batch.getColor().a;

        if(isLoaded){
            age += delta;
            // At 60 frames per second (delta about 0.0167) ageAlpha reaches 1 after about 20
            // frames, i.e. a third of a second.
            ageAlpha = age*3f;
            if(ageAlpha >1f) ageAlpha = 1f;


            // Once fully faded only the texture is drawn; until then the placeholder is drawn
            // under the texture, both at the same partial alpha.
            if(ageAlpha >= 1f){
                batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, ageAlpha * batchAlpha);
                batch.draw(texture, rect.x, rect.y, rect.width, rect.height);
            }else{
                // fade in
                // draw random avatar while it loads
                batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, ageAlpha * batchAlpha);
                batch.draw(game.game.assetProvider.mysteryAvatar, rect.x, rect.y, rect.width, rect.height);

                batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, ageAlpha * batchAlpha);
                batch.draw(texture, rect.x, rect.y, rect.width, rect.height);
            }


            // Reset each frame so a user who loses VIP gets the self border again.
            vipAura = false;

            if(userCG.isHasVip() && userCG.getAuraColor() != null) {
                // Dots are drawn before the frame, so the frame lies on top of them.
                renderAuraEffects(batch,delta,rect,userCG);
                batch.setColor(userCG.getAuraColor().r, userCG.getAuraColor().g, userCG.getAuraColor().b, ageAlpha * batchAlpha);
                batch.draw(game.game.assetProvider.avatarEffect,
                        rect.x - rect.width * effectExtra,
                        rect.y - rect.height * effectExtra,
                        rect.width + rect.width * effectExtra * 2,
                        rect.height + rect.height * effectExtra * 2);

                vipAura = true;
            }

            // self border, unless a vip aura was already drawn
            if(selfBorder && !vipAura){
                // Self border uses the game-wide colour and the same enlarged frame geometry as
                // the VIP aura.
                batch.setColor(game.game.getSelfBorderColor().r, game.game.getSelfBorderColor().g, game.game.getSelfBorderColor().b, ageAlpha * batchAlpha);
                batch.draw(game.game.assetProvider.avatarEffect,
                        rect.x - rect.width * effectExtra,
                        rect.y - rect.height * effectExtra,
                        rect.width + rect.width * effectExtra * 2,
                        rect.height + rect.height * effectExtra * 2);

            }


        }else{
            // draw random avatar while it loads
            batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, batchAlpha);
            // While not loaded age does not advance, so the fade starts only once the texture is
            // ready.
            batch.draw(game.game.assetProvider.mysteryAvatar, rect.x, rect.y, rect.width, rect.height);
        }
        batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, batchAlpha);
    }


    /**
     * Places four dots on an ellipse with radii 0.7 of the rect's width and height around its
     * centre, clamped to the rect's half extents, with each dot's size pulsing between 0 and the
     * base size.
     */
    private void renderAuraEffects(SpriteBatch batch, float delta, Rectangle rect, UserCG userCG) {
        if(auraSprites == null)
            initAuraSprites();

        float hw = rect.width * 0.5f;
        float hh = rect.height *0.5f;

        baseAuraSpriteSize = rect.width * 0.084f;
        auraAge -= delta * 4;

        // Tint is computed once and cached, so later changes to the user's aura colour do not
        // reach the dots; lerping 90% to white turns pure red (1,0,0) into (1,0.9,0.9).
        if(auraColor == null){
            auraColor = new Color(userCG.getAuraColor());
            auraColor.lerp(Color.WHITE,0.9f);
        }

        int i=0;
        for(Sprite auraSprite : auraSprites){

            // 1.57 is about a quarter turn, so the four dots sit 90 degrees apart.
            float radOffset = i * 1.57f;
            auraScratchX = (float)Math.cos(auraAge % 6.285f + radOffset) * rect.width * 0.7f;
            auraScratchY = (float)Math.sin(auraAge % 6.285f + radOffset) * rect.height * 0.7f;
            // (1 + sin) / 2 keeps the scale in [0,1]; the i * 28.9 term gives each dot its own
            // pulse phase.
            auraScratchW = (1f + (float)Math.sin(auraAge + i*28.9f)) * 0.5f;

            // The 0.7 radius exceeds the 0.5 half width, so dots slide along the edges; with width
            // 100 at angle 0, x = 70 is clamped to 50.
            if(auraScratchX > hw)  auraScratchX = hw;
            else if(auraScratchX < -1* hw) auraScratchX = -1* hw;

            if(auraScratchY > hh)  auraScratchY = hh;
            else if(auraScratchY < -1* hh) auraScratchY = -1* hh;

            auraSprite.setCenter(
                    rect.getX() + hw + auraScratchX ,
                    rect.getY() + hh + auraScratchY);
            auraSprite.setSize(auraScratchW * baseAuraSpriteSize, auraScratchW * baseAuraSpriteSize);
            auraSprite.setColor(auraColor);
            // Sprite.draw uses the sprite's own colour, so the dots take the tint's alpha rather
            // than the batch alpha or the fade.
            auraSprite.draw(batch, 1f);

            i++;
        }
    }


    /**
     * Same fade as renderOnRoomStage but over half a second, it needs a non-null texture, and for
     * VIP users it draws only the aura-coloured frame, with no dots or self border.
     */
    public void renderWithAura(SpriteBatch batch, float delta, Rectangle rect, UserCG userCG) {
        setFilter();
        float oldAlpha = batch.getColor().a;
        if(isLoaded && texture != null){
            age += delta;
            ageAlpha = age*2f;
            if(ageAlpha >1f) ageAlpha = 1f;


            if(ageAlpha >= 1f){
                batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, ageAlpha * oldAlpha);
                batch.draw(texture, rect.x, rect.y, rect.width, rect.height);
            }else{
                // fade in
                // draw random avatar while it loads
                batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, ageAlpha * oldAlpha);
                batch.draw(game.game.assetProvider.mysteryAvatar, rect.x, rect.y, rect.width, rect.height);

                batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, ageAlpha * oldAlpha);
                batch.draw(texture, rect.x, rect.y, rect.width, rect.height);
            }

            if(userCG.isHasVip() && userCG.getAuraColor() != null) {
                batch.setColor(userCG.getAuraColor().r, userCG.getAuraColor().g, userCG.getAuraColor().b, ageAlpha * oldAlpha);
                batch.draw(game.game.assetProvider.avatarEffect,
                        rect.x - rect.width * effectExtra,
                        rect.y - rect.height * effectExtra,
                        rect.width + rect.width * effectExtra * 2,
                        rect.height + rect.height * effectExtra * 2);
            }

        }else{
            // draw random avatar while it loads
            batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, oldAlpha);
            batch.draw(game.game.assetProvider.mysteryAvatar, rect.x, rect.y, rect.width, rect.height);
        }
        batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, oldAlpha);
    }

    /**
     * Plain avatar with the half-second fade-in and no frame.
     */
    public void render(SpriteBatch batch, float delta, Rectangle rect, boolean selfBorder){
        setFilter();
        float oldAlpha = batch.getColor().a;
        if(isLoaded && texture != null){
            age += delta;
            ageAlpha = age*2f;
            if(ageAlpha >1f) ageAlpha = 1f;


            if(ageAlpha >= 1f){
                batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, ageAlpha * oldAlpha);
                batch.draw(texture, rect.x, rect.y, rect.width, rect.height);
            }else{
                // fade in
                // draw random avatar while it loads
                batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, ageAlpha * oldAlpha);
                batch.draw(game.game.assetProvider.mysteryAvatar, rect.x, rect.y, rect.width, rect.height);

                batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, ageAlpha * oldAlpha);
                batch.draw(texture, rect.x, rect.y, rect.width, rect.height);
            }

        }else{
            // draw random avatar while it loads
            batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, oldAlpha);
            batch.draw(game.game.assetProvider.mysteryAvatar, rect.x, rect.y, rect.width, rect.height);
        }
        batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, oldAlpha);
    }

    public String getImageName() {
        return imageName;
    }

    public void setLoaded(boolean bool){
        isLoaded=false;
    }
}
