/*
 * Supplies the app's color palette and its store and sharing strings. The constructor sets the
 * fixed theme colors. init then reads the package name from the action resolver, builds the rating
 * strings from it, draws a per-run random offset, and loads two color lists from text assets. Each
 * line of those assets is a six-digit hex code made fully opaque. The list getters return a fixed
 * fallback color while a list is null or empty, and setColorsBasedOnStateSeed reseeds the shared
 * generator so random picks repeat for the same state type within one run.
 */
package com.briradex.engine.specialization;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.briradex.engine.EngineController;
import com.briradex.engine.SmartLog;
import com.briradex.engine.constants.Constants;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Specializer {

    EngineController game;
    /**
     * Shared by getRandomColor, randomlyFlipColorOrder and setColorsBasedOnStateSeed, so reseeding
     * it changes which colors later random picks return.
     */
    Random generator;
    /**
     * Drawn once in init from 0 to 998 and added to the state seed; it stays 0 if
     * setColorsBasedOnStateSeed runs before init.
     */
    int colorUpsetter;

    public Color primaryThemeColor;
    public Color secondaryThemeColor;
    public Color tertiaryThemeColor;
    public Color softXColor;
    public Color vipYellow;
    public Color defaultBGColor;
    public Color darkGreyFontColor;
    public Color messageDarkGreyFontColor;
    public Color subMessageDarkGreyFontColor;
    public Color popoverTileColor;
    public Color popoverPostColor;
    public Color popoverResponseColor;
    public Color popoverPrivateMessage;
    public Color popoverLikedColor;
    public Color popoverGiftVipColor;
    public Color settingsSlideColor;


    /**
     * Static yet assigned in the constructor, so every new Specializer replaces the single
     * instance seen by all code.
     */
    public static Color fadedFavColor;
    public Color favPostSectionColor;
    public Color favTileSectionColor;
    public Color tileLikeCountColor;

    public TextureRegion icon;

    public String marketBuild;

    /**
     * Background colors from bgColors.txt, in file order or reversed by randomlyFlipColorOrder;
     * null until init.
     */
    List<Color> colors;
    /**
     * Colors from the file named in readSpecializedColorFile, addressed by index through
     * getSpecializedColor.
     */
    public List<Color> specializedColors;

    public String packageName;
    public String deeplinkForRating;
    public String linkForRating;

    public String linkForSharing;

    public Color grayBgColor;

    public Specializer(EngineController game){
        this.game = game;
        generator = new Random();

        primaryThemeColor = Color.valueOf("f5f5f5");
        secondaryThemeColor = Color.valueOf("2fadf8");
        tertiaryThemeColor = Color.valueOf("fc507d");

        softXColor = Color.valueOf("fc6c6c");
        vipYellow = Color.valueOf("ffcb00");

        defaultBGColor = new Color(.1f, .46f, .75f, 1);
        darkGreyFontColor = new Color(.1f, .1f, .1f, 1);
        messageDarkGreyFontColor = new Color(.35f, .35f, .35f, 1);
        subMessageDarkGreyFontColor = new Color(.4f, .4f, .4f, 1);

        fadedFavColor = new Color(1f, 1f, 1f, .35f);

        popoverTileColor = Color.valueOf("32de83");
        popoverPostColor = Color.valueOf("32de83");
        popoverResponseColor = Color.valueOf("32de83");
        popoverPrivateMessage = Color.valueOf("31e1df");
        popoverLikedColor = Color.valueOf("dfe147");
        popoverGiftVipColor = Color.valueOf("902ed8");

        settingsSlideColor = Color.valueOf("3199e6");

        favPostSectionColor = Color.valueOf("10daff");
        favTileSectionColor = Color.valueOf("0ff1b4");

        tileLikeCountColor = Color.valueOf("f6ff00");

        grayBgColor = new Color(Color.valueOf("4e4e4e"));

    }

    public void init(){
        packageName = game.actionResolver.getAndroidPackageName();

        linkForSharing = Constants.getSharingLink();
        deeplinkForRating = "market://details?id=" + packageName;
        linkForRating = "https://play.google.com/store/apps/details?id=" + packageName;

        marketBuild = "google_play";

        colorUpsetter = generator.nextInt(999);

        // The lists are replaced, not cleared, so calling init again drops previously loaded
        // colors.
        colors = new ArrayList<>();
        specializedColors = new ArrayList<>();

        readBGColorFile();
        readSpecializedColorFile("00-Colors-01");
        // Must follow the file read, since reversing before it would act on an empty list.
        randomlyFlipColorOrder();
    }

    public void readBGColorFile() {

        FileHandle handle = Gdx.files.internal("data/colors/bgColors.txt");

        // Any exception from opening, reading or parsing ends the loop and is only printed, so
        // lines after a bad one are not loaded while those before it stay in the list.
        try (BufferedReader reader = new BufferedReader(handle.reader())) {

            String line = null;
            int lineNum = 0;
            while ((line = reader.readLine()) != null) {
                lineNum++;
                makeColor(line, lineNum);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void readSpecializedColorFile(String fileName) {
        SmartLog.logMethod();

        FileHandle handle = Gdx.files.internal("data/colors/" + fileName + ".txt");
        // Logged because a missing file shows up below only as a printed stack trace, leaving the
        // list as it was.
        SmartLog.log("color file exists? " + handle.exists());

        try (BufferedReader reader = new BufferedReader(handle.reader())) {
            String line = null;
            int lineNum = 0;
            while ((line = reader.readLine()) != null) {
                lineNum++;
                makeSpecializedColor(line, lineNum);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void makeColor(String line, int lineNum) {
        // Appending "FF" turns an RRGGBB line into RRGGBBAA with full alpha.
        colors.add(new Color(Color.valueOf(line + "FF")));
    }

    public void makeSpecializedColor(String line, int lineNum) {
        SmartLog.log("makeSpecializedColor: " + line);
        specializedColors.add(new Color(Color.valueOf(line + "FF")));
    }

    /**
     * Returns the list's own Color object, so a caller changing it changes that entry for later
     * calls; the fallback is a fresh Color each time.
     */
    public Color getRandomColor() {

        if (colors != null) {

            if (colors.size() > 0) {
                return colors.get(generator.nextInt(colors.size()));
            } else {
                return new Color(0.8f, .3f, 0f, 1f);
            }

        } else {
            return new Color(0.8f, .3f, 0f, 1f);
        }

    }

    public Color getSpecializedColor(int id) {

        if (specializedColors != null) {

            if (specializedColors.size() > 0) {

                // Any id at or past the end falls back to the first entry, e.g. with 5 colors id 7
                // returns index 0; a negative id is passed to get and throws.
                if (id >= specializedColors.size()) {
                    return specializedColors.get(0);
                } else {
                    return specializedColors.get(id);
                }

            } else {
                return new Color(0.8f, .3f, 0f, 1f);
            }

        } else {
            return new Color(0.8f, .3f, 0f, 1f);
        }
    }

    /**
     * Same indexing as getSpecializedColor over the background list, whose order may have been
     * reversed in init.
     */
    public Color getOrderedColor(int id) {

        if (colors != null) {

            if (colors.size() > 0) {

                if (id >= colors.size()) {
                    return colors.get(0);
                } else {
                    return colors.get(id);
                }

            } else {
                return new Color(0.8f, .3f, 0f, 1f);
            }

        } else {
            return new Color(0.8f, .3f, 0f, 1f);
        }
    }

    /**
     * Requires init to have run, since colors is null before it.
     */
    public int getColorListSize() {
        return colors.size();
    }

    public void randomlyFlipColorOrder() {
        // Half the time the background list is reversed, so getOrderedColor(0) gives the file's
        // first or last line depending on the run.
        if (generator.nextBoolean()) {
            Collections.reverse(colors);
        }
    }

    public void setColorsBasedOnStateSeed() {
        // The seed is the state type's ordinal plus colorUpsetter, e.g. ordinal 2 with
        // colorUpsetter 400 gives 402, so random colors repeat whenever the same state type is
        // entered again in one run but differ between runs.
        generator.setSeed(game.state.stateType.ordinal() + colorUpsetter);
    }

    public Color getDefaultBGColor(){
        return defaultBGColor;
    }

}
