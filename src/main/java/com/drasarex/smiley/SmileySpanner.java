/*
 * Turns a plain string into a Spannable in which each occurrence of a known key string is drawn as
 * an image, using one static table that maps each key to an integer drawable id. The table is a
 * LinkedHashMap that the static block fills once, when the class loads. Its insertion order is the
 * order in which buildSmileySpans tries keys at each text position, so an earlier entry wins over
 * a later one that could also match there. buildSmileySpans scans left to right, puts an ImageSpan
 * over each matched range without changing the characters, and resumes right after the match.
 * getEmojiMap hands out the same map instance, and areSameBitmap compares the raw pixel data
 * behind two image spans.
 */
package com.drasarex.smiley;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.nio.IntBuffer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SmileySpanner
{
    /**
     * Maps each key string to the integer that buildSmileySpans passes to ImageSpan as the
     * drawable resource id. Because this is a LinkedHashMap, iteration follows insertion order,
     * and that order sets the matching priority. It is static, so every caller and every thread
     * shares one instance. The map is not synchronized, so any change made through getEmojiMap
     * while a scan is running affects that scan too.
     */
    static final LinkedHashMap<String, Integer> emojiMap = new LinkedHashMap<String, Integer>();

    /**
     * entrySet returns a live view backed by emojiMap rather than a snapshot, so later puts or
     * removals on the map show up through this set.
     */
    static final Set<Map.Entry<String, Integer>> emojiEntries = emojiMap.entrySet();
    static final int emojiCount = emojiEntries.size();
    static final Map.Entry<String, Integer>[] emojiEntryArray = new Map.Entry[emojiCount];

    public final int flags;

    public SmileySpanner()
    {
        flags = 0;
    }

    /**
     * Fills the shared static key table when the class loads, so buildSmileySpans finds the keys
     * before any instance exists.
     */
    static
    {
        // Each put below adds a key at the end of the iteration order. Putting a key that is
        // already present replaces its value but leaves the key where its first put placed it. So
        // matching priority follows the first occurrence of each key in this list. Keys are
        // matched exactly and case-sensitively, so text must contain a key character for character
        // as written here. Most keys take one of two shapes: four characters starting with e, or
        // seven or eight characters starting with em_.
        emojiMap.put("e418", DrawableIds.e418);
        emojiMap.put("e417", DrawableIds.e417);
        emojiMap.put("em_1f617", DrawableIds.em_1f617);
        emojiMap.put("em_1f619", DrawableIds.em_1f619);
        emojiMap.put("e105", DrawableIds.e105);
        emojiMap.put("e409", DrawableIds.e409);
        emojiMap.put("em_1f61b", DrawableIds.em_1f61b);
        emojiMap.put("e415", DrawableIds.e415);
        emojiMap.put("e057", DrawableIds.e057);
        emojiMap.put("em_1f600", DrawableIds.em_1f600);
        emojiMap.put("e056", DrawableIds.e056);
        emojiMap.put("e414", DrawableIds.e414);
        emojiMap.put("e405", DrawableIds.e405);
        emojiMap.put("e106", DrawableIds.e106);
        emojiMap.put("e40d", DrawableIds.e40d);
        emojiMap.put("e404", DrawableIds.e404);
        emojiMap.put("e403", DrawableIds.e403);
        emojiMap.put("e40a", DrawableIds.e40a);
        emojiMap.put("e40e", DrawableIds.e40e);
        emojiMap.put("e058", DrawableIds.e058);
        emojiMap.put("e406", DrawableIds.e406);
        emojiMap.put("e413", DrawableIds.e413);
        emojiMap.put("e412", DrawableIds.e412);
        emojiMap.put("e411", DrawableIds.e411);
        emojiMap.put("e408", DrawableIds.e408);
        emojiMap.put("e40f", DrawableIds.e40f);
        emojiMap.put("em_1f605", DrawableIds.em_1f605);
        emojiMap.put("e108", DrawableIds.e108);
        emojiMap.put("em_1f629", DrawableIds.em_1f629);
        emojiMap.put("em_1f62b", DrawableIds.em_1f62b);
        emojiMap.put("e40b", DrawableIds.e40b);
        emojiMap.put("e107", DrawableIds.e107);
        emojiMap.put("e059", DrawableIds.e059);
        emojiMap.put("e416", DrawableIds.e416);
        emojiMap.put("em_1f624", DrawableIds.em_1f624);
        emojiMap.put("e407", DrawableIds.e407);
        emojiMap.put("em_1f606", DrawableIds.em_1f606);
        emojiMap.put("em_1f60b", DrawableIds.em_1f60b);
        emojiMap.put("e40c", DrawableIds.e40c);
        emojiMap.put("em_1f61b", DrawableIds.em_1f61b);
        emojiMap.put("em_1f634", DrawableIds.em_1f634);
        emojiMap.put("em_1f635", DrawableIds.em_1f635);
        emojiMap.put("e410", DrawableIds.e410);
        emojiMap.put("em_1f61f", DrawableIds.em_1f61f);
        emojiMap.put("em_1f626", DrawableIds.em_1f626);
        emojiMap.put("em_1f627", DrawableIds.em_1f627);
        emojiMap.put("em_1f608", DrawableIds.em_1f608);
        emojiMap.put("e11a", DrawableIds.e11a);
        emojiMap.put("em_1f62e", DrawableIds.em_1f62e);
        emojiMap.put("em_1f62c", DrawableIds.em_1f62c);
        emojiMap.put("em_1f610", DrawableIds.em_1f610);
        emojiMap.put("em_1f615", DrawableIds.em_1f615);
        emojiMap.put("em_1f636", DrawableIds.em_1f636);
        emojiMap.put("em_1f607", DrawableIds.em_1f607);
        emojiMap.put("e402", DrawableIds.e402);
        emojiMap.put("em_1f611", DrawableIds.em_1f611);
        emojiMap.put("e516", DrawableIds.e516);
        emojiMap.put("e517", DrawableIds.e517);
        emojiMap.put("e152", DrawableIds.e152);
        emojiMap.put("e51b", DrawableIds.e51b);
        emojiMap.put("e51e", DrawableIds.e51e);
        emojiMap.put("e51a", DrawableIds.e51a);
        emojiMap.put("e001", DrawableIds.e001);
        emojiMap.put("e002", DrawableIds.e002);
        emojiMap.put("e004", DrawableIds.e004);
        emojiMap.put("e005", DrawableIds.e005);
        emojiMap.put("e518", DrawableIds.e518);
        emojiMap.put("e519", DrawableIds.e519);
        emojiMap.put("e515", DrawableIds.e515);
        emojiMap.put("e04e", DrawableIds.e04e);
        emojiMap.put("e51c", DrawableIds.e51c);
        emojiMap.put("em_1f63a", DrawableIds.em_1f63a);
        emojiMap.put("em_1f638", DrawableIds.em_1f638);
        emojiMap.put("em_1f63b", DrawableIds.em_1f63b);
        emojiMap.put("em_1f63d", DrawableIds.em_1f63d);
        emojiMap.put("em_1f63c", DrawableIds.em_1f63c);
        emojiMap.put("em_1f640", DrawableIds.em_1f640);
        emojiMap.put("em_1f63f", DrawableIds.em_1f63f);
        emojiMap.put("em_1f639", DrawableIds.em_1f639);
        emojiMap.put("em_1f63e", DrawableIds.em_1f63e);
        emojiMap.put("em_1f479", DrawableIds.em_1f479);
        emojiMap.put("em_1f47a", DrawableIds.em_1f47a);
        emojiMap.put("em_1f648", DrawableIds.em_1f648);
        emojiMap.put("em_1f649", DrawableIds.em_1f649);
        emojiMap.put("em_1f64a", DrawableIds.em_1f64a);
        emojiMap.put("e11c", DrawableIds.e11c);
        emojiMap.put("e10c", DrawableIds.e10c);
        emojiMap.put("e05a", DrawableIds.e05a);
        emojiMap.put("e11d", DrawableIds.e11d);
        emojiMap.put("e32e", DrawableIds.e32e);
        emojiMap.put("e335", DrawableIds.e335);
        emojiMap.put("em_1f4ab", DrawableIds.em_1f4ab);
        emojiMap.put("em_1f4a5", DrawableIds.em_1f4a5);
        emojiMap.put("e331", DrawableIds.e331);
        emojiMap.put("em_1f4a7", DrawableIds.em_1f4a7);
        emojiMap.put("e13c", DrawableIds.e13c);
        emojiMap.put("e330", DrawableIds.e330);
        emojiMap.put("e41b", DrawableIds.e41b);
        emojiMap.put("e419", DrawableIds.e419);
        emojiMap.put("e41a", DrawableIds.e41a);
        emojiMap.put("em_1f445", DrawableIds.em_1f445);
        emojiMap.put("e41c", DrawableIds.e41c);
        emojiMap.put("e00e", DrawableIds.e00e);
        emojiMap.put("e421", DrawableIds.e421);
        emojiMap.put("e420", DrawableIds.e420);
        emojiMap.put("e00d", DrawableIds.e00d);
        emojiMap.put("e010", DrawableIds.e010);
        emojiMap.put("e011", DrawableIds.e011);
        emojiMap.put("e41e", DrawableIds.e41e);
        emojiMap.put("e012", DrawableIds.e012);
        emojiMap.put("e22e", DrawableIds.e22e);
        emojiMap.put("e22f", DrawableIds.e22f);
        emojiMap.put("e231", DrawableIds.e231);
        emojiMap.put("e230", DrawableIds.e230);
        emojiMap.put("e427", DrawableIds.e427);
        emojiMap.put("e41d", DrawableIds.e41d);
        emojiMap.put("e00f", DrawableIds.e00f);
        emojiMap.put("e41f", DrawableIds.e41f);
        emojiMap.put("e14c", DrawableIds.e14c);
        emojiMap.put("e201", DrawableIds.e201);
        emojiMap.put("e115", DrawableIds.e115);
        emojiMap.put("e51f", DrawableIds.e51f);
        emojiMap.put("e428", DrawableIds.e428);
        emojiMap.put("em_1f46a", DrawableIds.em_1f46a);
        emojiMap.put("em_1f46c", DrawableIds.em_1f46c);
        emojiMap.put("em_1f46d", DrawableIds.em_1f46d);
        emojiMap.put("e111", DrawableIds.e111);
        emojiMap.put("e425", DrawableIds.e425);
        emojiMap.put("e429", DrawableIds.e429);
        emojiMap.put("e424", DrawableIds.e424);
        emojiMap.put("e423", DrawableIds.e423);
        emojiMap.put("e253", DrawableIds.e253);
        emojiMap.put("em_1f64b", DrawableIds.em_1f64b);
        emojiMap.put("e31e", DrawableIds.e31e);
        emojiMap.put("e31f", DrawableIds.e31f);
        emojiMap.put("e31d", DrawableIds.e31d);
        emojiMap.put("em_1f470", DrawableIds.em_1f470);
        emojiMap.put("em_1f64e", DrawableIds.em_1f64e);
        emojiMap.put("em_1f64d", DrawableIds.em_1f64d);
        emojiMap.put("e426", DrawableIds.e426);
        emojiMap.put("e503", DrawableIds.e503);
        emojiMap.put("e10e", DrawableIds.e10e);
        emojiMap.put("e318", DrawableIds.e318);
        emojiMap.put("e007", DrawableIds.e007);
        emojiMap.put("em_1f45e", DrawableIds.em_1f45e);
        emojiMap.put("e31a", DrawableIds.e31a);
        emojiMap.put("e31b", DrawableIds.e31b);
        emojiMap.put("e13e", DrawableIds.e13e);
        emojiMap.put("e006", DrawableIds.e006);
        emojiMap.put("e302", DrawableIds.e302);
        emojiMap.put("em_1f45a", DrawableIds.em_1f45a);
        emojiMap.put("e319", DrawableIds.e319);
        emojiMap.put("em_1f3bd", DrawableIds.em_1f3bd);
        emojiMap.put("em_1f456", DrawableIds.em_1f456);
        emojiMap.put("e321", DrawableIds.e321);
        emojiMap.put("e322", DrawableIds.e322);
        emojiMap.put("e11e", DrawableIds.e11e);
        emojiMap.put("e323", DrawableIds.e323);
        emojiMap.put("em_1f45d", DrawableIds.em_1f45d);
        emojiMap.put("em_1f45b", DrawableIds.em_1f45b);
        emojiMap.put("em_1f453", DrawableIds.em_1f453);
        emojiMap.put("e314", DrawableIds.e314);
        emojiMap.put("e43c", DrawableIds.e43c);
        emojiMap.put("e31c", DrawableIds.e31c);
        emojiMap.put("e32c", DrawableIds.e32c);
        emojiMap.put("e32a", DrawableIds.e32a);
        emojiMap.put("e32d", DrawableIds.e32d);
        emojiMap.put("e32b", DrawableIds.e32b);
        emojiMap.put("e022", DrawableIds.e022);
        emojiMap.put("e023", DrawableIds.e023);
        emojiMap.put("e328", DrawableIds.e328);
        emojiMap.put("e327", DrawableIds.e327);
        emojiMap.put("em_1f495", DrawableIds.em_1f495);
        emojiMap.put("em_1f496", DrawableIds.em_1f496);
        emojiMap.put("em_1f49e", DrawableIds.em_1f49e);
        emojiMap.put("e329", DrawableIds.e329);
        emojiMap.put("em_1f48c", DrawableIds.em_1f48c);
        emojiMap.put("e003", DrawableIds.e003);
        emojiMap.put("e034", DrawableIds.e034);
        emojiMap.put("e035", DrawableIds.e035);
        emojiMap.put("em_1f4ac", DrawableIds.em_1f4ac);
        emojiMap.put("em_1f4ad", DrawableIds.em_1f4ad);
        emojiMap.put("e536", DrawableIds.e536);
        emojiMap.put("e052", DrawableIds.e052);
        emojiMap.put("e52a", DrawableIds.e52a);
        emojiMap.put("e04f", DrawableIds.e04f);
        emojiMap.put("e053", DrawableIds.e053);
        emojiMap.put("e524", DrawableIds.e524);
        emojiMap.put("e52c", DrawableIds.e52c);
        emojiMap.put("e531", DrawableIds.e531);
        emojiMap.put("e050", DrawableIds.e050);
        emojiMap.put("e527", DrawableIds.e527);
        emojiMap.put("e051", DrawableIds.e051);
        emojiMap.put("e10b", DrawableIds.e10b);
        emojiMap.put("em_1f43d", DrawableIds.em_1f43d);
        emojiMap.put("e52b", DrawableIds.e52b);
        emojiMap.put("e52f", DrawableIds.e52f);
        emojiMap.put("e109", DrawableIds.e109);
        emojiMap.put("e528", DrawableIds.e528);
        emojiMap.put("e01a", DrawableIds.e01a);
        emojiMap.put("e529", DrawableIds.e529);
        emojiMap.put("e526", DrawableIds.e526);
        emojiMap.put("em_1f43c", DrawableIds.em_1f43c);
        emojiMap.put("e055", DrawableIds.e055);
        emojiMap.put("e521", DrawableIds.e521);
        emojiMap.put("e523", DrawableIds.e523);
        emojiMap.put("em_1f425", DrawableIds.em_1f425);
        emojiMap.put("em_1f423", DrawableIds.em_1f423);
        emojiMap.put("e52e", DrawableIds.e52e);
        emojiMap.put("e52d", DrawableIds.e52d);
        emojiMap.put("em_1f422", DrawableIds.em_1f422);
        emojiMap.put("e525", DrawableIds.e525);
        emojiMap.put("em_1f41d", DrawableIds.em_1f41d);
        emojiMap.put("em_1f41c", DrawableIds.em_1f41c);
        emojiMap.put("em_1f40c", DrawableIds.em_1f40c);
        emojiMap.put("e10a", DrawableIds.e10a);
        emojiMap.put("e441", DrawableIds.e441);
        emojiMap.put("e522", DrawableIds.e522);
        emojiMap.put("e019", DrawableIds.e019);
        emojiMap.put("e520", DrawableIds.e520);
        emojiMap.put("e054", DrawableIds.e054);
        emojiMap.put("em_1f40b", DrawableIds.em_1f40b);
        emojiMap.put("em_1f404", DrawableIds.em_1f404);
        emojiMap.put("em_1f40f", DrawableIds.em_1f40f);
        emojiMap.put("em_1f400", DrawableIds.em_1f400);
        emojiMap.put("em_1f403", DrawableIds.em_1f403);
        emojiMap.put("em_1f405", DrawableIds.em_1f405);
        emojiMap.put("em_1f407", DrawableIds.em_1f407);
        emojiMap.put("em_1f409", DrawableIds.em_1f409);
        emojiMap.put("e134", DrawableIds.e134);
        emojiMap.put("em_1f410", DrawableIds.em_1f410);
        emojiMap.put("em_1f413", DrawableIds.em_1f413);
        emojiMap.put("em_1f416", DrawableIds.em_1f416);
        emojiMap.put("em_1f401", DrawableIds.em_1f401);
        emojiMap.put("em_1f402", DrawableIds.em_1f402);
        emojiMap.put("em_1f421", DrawableIds.em_1f421);
        emojiMap.put("em_1f40a", DrawableIds.em_1f40a);
        emojiMap.put("e530", DrawableIds.e530);
        emojiMap.put("em_1f42a", DrawableIds.em_1f42a);
        emojiMap.put("em_1f406", DrawableIds.em_1f406);
        emojiMap.put("em_1f408", DrawableIds.em_1f408);
        emojiMap.put("em_1f429", DrawableIds.em_1f429);
        emojiMap.put("em_1f43e", DrawableIds.em_1f43e);
        emojiMap.put("e306", DrawableIds.e306);
        emojiMap.put("e030", DrawableIds.e030);
        emojiMap.put("e304", DrawableIds.e304);
        emojiMap.put("e110", DrawableIds.e110);
        emojiMap.put("e032", DrawableIds.e032);
        emojiMap.put("e305", DrawableIds.e305);
        emojiMap.put("e303", DrawableIds.e303);
        emojiMap.put("e118", DrawableIds.e118);
        emojiMap.put("e447", DrawableIds.e447);
        emojiMap.put("e119", DrawableIds.e119);
        emojiMap.put("em_1f33f", DrawableIds.em_1f33f);
        emojiMap.put("e444", DrawableIds.e444);
        emojiMap.put("em_1f344", DrawableIds.em_1f344);
        emojiMap.put("e308", DrawableIds.e308);
        emojiMap.put("e307", DrawableIds.e307);
        emojiMap.put("em_1f332", DrawableIds.em_1f332);
        emojiMap.put("em_1f333", DrawableIds.em_1f333);
        emojiMap.put("em_1f330", DrawableIds.em_1f330);
        emojiMap.put("em_1f331", DrawableIds.em_1f331);
        emojiMap.put("em_1f33c", DrawableIds.em_1f33c);
        emojiMap.put("em_1f31e", DrawableIds.em_1f31e);
        emojiMap.put("em_1f31d", DrawableIds.em_1f31d);
        emojiMap.put("em_1f31a", DrawableIds.em_1f31a);
        emojiMap.put("em_1f311", DrawableIds.em_1f311);
        emojiMap.put("em_1f312", DrawableIds.em_1f312);
        emojiMap.put("em_1f313", DrawableIds.em_1f313);
        emojiMap.put("em_1f314", DrawableIds.em_1f314);
        emojiMap.put("em_1f316", DrawableIds.em_1f316);
        emojiMap.put("em_1f317", DrawableIds.em_1f317);
        emojiMap.put("em_1f318", DrawableIds.em_1f318);
        emojiMap.put("em_1f316", DrawableIds.em_1f316);
        emojiMap.put("em_1f31c", DrawableIds.em_1f31c);
        emojiMap.put("e04c", DrawableIds.e04c);
        emojiMap.put("em_1f30d", DrawableIds.em_1f30d);
        emojiMap.put("em_1f30e", DrawableIds.em_1f30e);
        emojiMap.put("em_1f30f", DrawableIds.em_1f30f);
        emojiMap.put("em_1f30b", DrawableIds.em_1f30b);
        emojiMap.put("em_1f320", DrawableIds.em_1f320);
        emojiMap.put("e32f", DrawableIds.e32f);
        emojiMap.put("e04a", DrawableIds.e04a);
        emojiMap.put("em_26c5", DrawableIds.em_26c5);
        emojiMap.put("e049", DrawableIds.e049);
        emojiMap.put("e13d", DrawableIds.e13d);
        emojiMap.put("e04b", DrawableIds.e04b);
        emojiMap.put("em_2744", DrawableIds.em_2744);
        emojiMap.put("e048", DrawableIds.e048);
        emojiMap.put("e443", DrawableIds.e443);
        emojiMap.put("e44c", DrawableIds.e44c);
        emojiMap.put("e43e", DrawableIds.e43e);
        emojiMap.put("e436", DrawableIds.e436);
        emojiMap.put("e437", DrawableIds.e437);
        emojiMap.put("e438", DrawableIds.e438);
        emojiMap.put("e43a", DrawableIds.e43a);
        emojiMap.put("e117", DrawableIds.e117);
        emojiMap.put("e440", DrawableIds.e440);
        emojiMap.put("e445", DrawableIds.e445);
        emojiMap.put("e11b", DrawableIds.e11b);
        emojiMap.put("e448", DrawableIds.e448);
        emojiMap.put("e033", DrawableIds.e033);
        emojiMap.put("e112", DrawableIds.e112);
        emojiMap.put("e312", DrawableIds.e312);
        emojiMap.put("em_1f38a", DrawableIds.em_1f38a);
        emojiMap.put("e310", DrawableIds.e310);
        emojiMap.put("em_1f52e", DrawableIds.em_1f52e);
        emojiMap.put("e03d", DrawableIds.e03d);
        emojiMap.put("e008", DrawableIds.e008);
        emojiMap.put("em_1f4f9", DrawableIds.em_1f4f9);
        emojiMap.put("e129", DrawableIds.e129);
        emojiMap.put("e126", DrawableIds.e126);
        emojiMap.put("e127", DrawableIds.e127);
        emojiMap.put("e316", DrawableIds.e316);
        emojiMap.put("em_1f4be", DrawableIds.em_1f4be);
        emojiMap.put("e00c", DrawableIds.e00c);
        emojiMap.put("e00a", DrawableIds.e00a);
        emojiMap.put("e009", DrawableIds.e009);
        emojiMap.put("em_1f4de", DrawableIds.em_1f4de);
        emojiMap.put("em_1f4df", DrawableIds.em_1f4df);
        emojiMap.put("e00b", DrawableIds.e00b);
        emojiMap.put("e14b", DrawableIds.e14b);
        emojiMap.put("e12a", DrawableIds.e12a);
        emojiMap.put("e128", DrawableIds.e128);
        emojiMap.put("e141", DrawableIds.e141);
        emojiMap.put("em_1f509", DrawableIds.em_1f509);
        emojiMap.put("em_1f508", DrawableIds.em_1f508);
        emojiMap.put("em_1f507", DrawableIds.em_1f507);
        emojiMap.put("e325", DrawableIds.e325);
        emojiMap.put("em_1f515", DrawableIds.em_1f515);
        emojiMap.put("e142", DrawableIds.e142);
        emojiMap.put("e317", DrawableIds.e317);
        emojiMap.put("em_23f3", DrawableIds.em_23f3);
        emojiMap.put("em_231b", DrawableIds.em_231b);
        emojiMap.put("em_23f0", DrawableIds.em_23f0);
        emojiMap.put("em_231a", DrawableIds.em_231a);
        emojiMap.put("e145", DrawableIds.e145);
        emojiMap.put("e144", DrawableIds.e144);
        emojiMap.put("em_1f50f", DrawableIds.em_1f50f);
        emojiMap.put("em_1f510", DrawableIds.em_1f510);
        emojiMap.put("e03f", DrawableIds.e03f);
        emojiMap.put("em_1f50e", DrawableIds.em_1f50e);
        emojiMap.put("e10f", DrawableIds.e10f);
        emojiMap.put("em_1f526", DrawableIds.em_1f526);
        emojiMap.put("em_1f506", DrawableIds.em_1f506);
        emojiMap.put("em_1f505", DrawableIds.em_1f505);
        emojiMap.put("em_1f50c", DrawableIds.em_1f50c);
        emojiMap.put("em_1f50b", DrawableIds.em_1f50b);
        emojiMap.put("em_1f6c1", DrawableIds.em_1f6c1);
        emojiMap.put("e13f", DrawableIds.e13f);
        emojiMap.put("em_1f6bf", DrawableIds.em_1f6bf);
        emojiMap.put("e140", DrawableIds.e140);
        emojiMap.put("em_1f527", DrawableIds.em_1f527);
        emojiMap.put("em_1f529", DrawableIds.em_1f529);
        emojiMap.put("e116", DrawableIds.e116);
        emojiMap.put("em_1f6aa", DrawableIds.em_1f6aa);
        emojiMap.put("e30e", DrawableIds.e30e);
        emojiMap.put("e311", DrawableIds.e311);
        emojiMap.put("e113", DrawableIds.e113);
        emojiMap.put("em_1f52a", DrawableIds.em_1f52a);
        emojiMap.put("e30f", DrawableIds.e30f);
        emojiMap.put("e13b", DrawableIds.e13b);
        emojiMap.put("e12f", DrawableIds.e12f);
        emojiMap.put("em_1f4b4", DrawableIds.em_1f4b4);
        emojiMap.put("em_1f4b5", DrawableIds.em_1f4b5);
        emojiMap.put("em_1f4b7", DrawableIds.em_1f4b7);
        emojiMap.put("em_1f4b6", DrawableIds.em_1f4b6);
        emojiMap.put("em_1f4b3", DrawableIds.em_1f4b3);
        emojiMap.put("em_1f4b8", DrawableIds.em_1f4b8);
        emojiMap.put("e104", DrawableIds.e104);
        emojiMap.put("em_1f4b8", DrawableIds.em_1f4b8);
        emojiMap.put("e104", DrawableIds.e104);
        emojiMap.put("em_1f4e7", DrawableIds.em_1f4e7);
        emojiMap.put("em_1f4e5", DrawableIds.em_1f4e5);
        emojiMap.put("em_1f4e4", DrawableIds.em_1f4e4);
        emojiMap.put("em_2709", DrawableIds.em_2709);
        emojiMap.put("e103", DrawableIds.e103);
        emojiMap.put("em_1f4e8", DrawableIds.em_1f4e8);
        emojiMap.put("em_1f4ef", DrawableIds.em_1f4ef);
        emojiMap.put("e101", DrawableIds.e101);
        emojiMap.put("em_1f4ea", DrawableIds.em_1f4ea);
        emojiMap.put("em_1f4ec", DrawableIds.em_1f4ec);
        emojiMap.put("em-1f4ed", DrawableIds.em_1f4ed);
        emojiMap.put("e102", DrawableIds.e102);
        emojiMap.put("em-1f4e6", DrawableIds.em_1f4e6);
        emojiMap.put("e301", DrawableIds.e301);
        emojiMap.put("em_1f4c4", DrawableIds.em_1f4c4);
        emojiMap.put("em_1f4c3", DrawableIds.em_1f4c3);
        emojiMap.put("em_1f4d1", DrawableIds.em_1f4d1);
        emojiMap.put("em_1f4c8", DrawableIds.em_1f4c8);
        emojiMap.put("em_1f4c9", DrawableIds.em_1f4c9);
        emojiMap.put("em_1f4dc", DrawableIds.em_1f4dc);
        emojiMap.put("em_1f4cb", DrawableIds.em_1f4cb);
        emojiMap.put("em_1f4c5", DrawableIds.em_1f4c5);
        emojiMap.put("em_1f4e6", DrawableIds.em_1f4e6);
        emojiMap.put("em_1f4c7", DrawableIds.em_1f4c7);
        emojiMap.put("em_1f4c1", DrawableIds.em_1f4c1);
        emojiMap.put("em_1f4c2", DrawableIds.em_1f4c2);
        emojiMap.put("e313", DrawableIds.e313);
        emojiMap.put("em_1f4cc", DrawableIds.em_1f4cc);
        emojiMap.put("em_1f4ce", DrawableIds.em_1f4ce);
        emojiMap.put("em_2712", DrawableIds.em_2712);
        emojiMap.put("em_270f", DrawableIds.em_270f);
        emojiMap.put("em_1f4cf", DrawableIds.em_1f4cf);
        emojiMap.put("em_1f4d0", DrawableIds.em_1f4d0);
        emojiMap.put("em_1f4d5", DrawableIds.em_1f4d5);
        emojiMap.put("em_1f4d7", DrawableIds.em_1f4d7);
        emojiMap.put("em_1f4d8", DrawableIds.em_1f4d8);
        emojiMap.put("em_1f4d9", DrawableIds.em_1f4d9);
        emojiMap.put("em_1f4d3", DrawableIds.em_1f4d3);
        emojiMap.put("em_1f4d4", DrawableIds.em_1f4d4);
        emojiMap.put("em_1f4d2", DrawableIds.em_1f4d2);
        emojiMap.put("em_1f4da", DrawableIds.em_1f4da);
        emojiMap.put("e148", DrawableIds.e148);
        emojiMap.put("em_1f516", DrawableIds.em_1f516);
        emojiMap.put("em_1f4db", DrawableIds.em_1f4db);
        emojiMap.put("em_1f52c", DrawableIds.em_1f52c);
        emojiMap.put("em_1f52d", DrawableIds.em_1f52d);
        emojiMap.put("em_1f4f0", DrawableIds.em_1f4f0);
        emojiMap.put("e502", DrawableIds.e502);
        emojiMap.put("e324", DrawableIds.e324);
        emojiMap.put("e03c", DrawableIds.e03c);
        emojiMap.put("e30a", DrawableIds.e30a);
        emojiMap.put("em_1f3bc", DrawableIds.em_1f3bc);
        emojiMap.put("e03e", DrawableIds.e03e);
        emojiMap.put("e326", DrawableIds.e326);
        emojiMap.put("em_1f3b9", DrawableIds.em_1f3b9);
        emojiMap.put("em_1f3bb", DrawableIds.em_1f3bb);
        emojiMap.put("e042", DrawableIds.e042);
        emojiMap.put("e040", DrawableIds.e040);
        emojiMap.put("e041", DrawableIds.e041);
        emojiMap.put("em_1f3ae", DrawableIds.em_1f3ae);
        emojiMap.put("em_1f0cf", DrawableIds.em_1f0cf);
        emojiMap.put("em_1f3b4", DrawableIds.em_1f3b4);
        emojiMap.put("em_1f3b4", DrawableIds.em_1f3b4);
        emojiMap.put("em_1f3b2", DrawableIds.em_1f3b2);
        emojiMap.put("e130", DrawableIds.e130);
        emojiMap.put("e42b", DrawableIds.e42b);
        emojiMap.put("e42a", DrawableIds.e42a);
        emojiMap.put("e018", DrawableIds.e018);
        emojiMap.put("e016", DrawableIds.e016);
        emojiMap.put("e015", DrawableIds.e015);
        emojiMap.put("e42c", DrawableIds.e42c);
        emojiMap.put("em_1f3c9", DrawableIds.em_1f3c9);
        emojiMap.put("em_1f3b3", DrawableIds.em_1f3b3);
        emojiMap.put("e014", DrawableIds.e014);
        emojiMap.put("em_1f6b5", DrawableIds.em_1f6b5);
        emojiMap.put("e132", DrawableIds.e132);
        emojiMap.put("em_1f3c7", DrawableIds.em_1f3c7);
        emojiMap.put("e131", DrawableIds.e131);
        emojiMap.put("e013", DrawableIds.e013);
        emojiMap.put("em_1f3c2", DrawableIds.em_1f3c2);
        emojiMap.put("e42d", DrawableIds.e42d);
        emojiMap.put("e017", DrawableIds.e017);
        emojiMap.put("em_1f3a3", DrawableIds.em_1f3a3);
        emojiMap.put("e045", DrawableIds.e045);
        emojiMap.put("e338", DrawableIds.e338);
        emojiMap.put("e30b", DrawableIds.e30b);
        emojiMap.put("em_1f37c", DrawableIds.em_1f37c);
        emojiMap.put("e047", DrawableIds.e047);
        emojiMap.put("e30c", DrawableIds.e30c);
        emojiMap.put("e044", DrawableIds.e044);
        emojiMap.put("em_1f379", DrawableIds.em_1f379);
        emojiMap.put("em_1f377", DrawableIds.em_1f377);
        emojiMap.put("e043", DrawableIds.e043);
        emojiMap.put("em_1f355", DrawableIds.em_1f355);
        emojiMap.put("e120", DrawableIds.e120);
        emojiMap.put("e33b", DrawableIds.e33b);
        emojiMap.put("em_1f357", DrawableIds.em_1f357);
        emojiMap.put("em_1f356", DrawableIds.em_1f356);
        emojiMap.put("e33f", DrawableIds.e33f);
        emojiMap.put("e341", DrawableIds.e341);
        emojiMap.put("em_1f364", DrawableIds.em_1f364);
        emojiMap.put("e344", DrawableIds.e344);
        emojiMap.put("e33e", DrawableIds.e33e);
        emojiMap.put("e340", DrawableIds.e340);
        emojiMap.put("e34d", DrawableIds.e34d);
        emojiMap.put("e343", DrawableIds.e343);
        emojiMap.put("e33c", DrawableIds.e33c);
        emojiMap.put("e147", DrawableIds.e147);
        emojiMap.put("e339", DrawableIds.e339);
        emojiMap.put("em_1f369", DrawableIds.em_1f369);
        emojiMap.put("em_1f36e", DrawableIds.em_1f36e);
        emojiMap.put("e33a", DrawableIds.e33a);
        emojiMap.put("em_1f368", DrawableIds.em_1f368);
        emojiMap.put("e34b", DrawableIds.e34b);
        emojiMap.put("e046", DrawableIds.e046);
        emojiMap.put("em_1f36a", DrawableIds.em_1f36a);
        emojiMap.put("em_1f36c", DrawableIds.em_1f36c);
        emojiMap.put("em_1f36d", DrawableIds.em_1f36d);
        emojiMap.put("em_1f36f", DrawableIds.em_1f36f);
        emojiMap.put("e346", DrawableIds.e346);
        emojiMap.put("em_1f34b", DrawableIds.em_1f34b);
        emojiMap.put("em_1f352", DrawableIds.em_1f352);
        emojiMap.put("em_1f347", DrawableIds.em_1f347);
        emojiMap.put("e348", DrawableIds.e348);
        emojiMap.put("e347", DrawableIds.e347);
        emojiMap.put("em_1f351", DrawableIds.em_1f351);
        emojiMap.put("em_1f348", DrawableIds.em_1f348);
        emojiMap.put("em_1f34c", DrawableIds.em_1f34c);
        emojiMap.put("em_1f350", DrawableIds.em_1f350);
        emojiMap.put("em_1f34d", DrawableIds.em_1f34d);
        emojiMap.put("em_1f360", DrawableIds.em_1f360);
        emojiMap.put("e34a", DrawableIds.e34a);
        emojiMap.put("e349", DrawableIds.e349);
        emojiMap.put("em_1f33d", DrawableIds.em_1f33d);
        emojiMap.put("e133", DrawableIds.e133);
        emojiMap.put("e036", DrawableIds.e036);
        emojiMap.put("em_1f3e1", DrawableIds.em_1f3e1);
        emojiMap.put("e157", DrawableIds.e157);
        emojiMap.put("e038", DrawableIds.e038);
        emojiMap.put("e153", DrawableIds.e153);
        emojiMap.put("e155", DrawableIds.e155);
        emojiMap.put("e158", DrawableIds.e158);
        emojiMap.put("e156", DrawableIds.e156);
        emojiMap.put("e501", DrawableIds.e501);
        emojiMap.put("e158", DrawableIds.e158);
        emojiMap.put("e43d", DrawableIds.e43d);
        emojiMap.put("e037", DrawableIds.e037);
        emojiMap.put("e504", DrawableIds.e504);
        emojiMap.put("em_1f3e4", DrawableIds.em_1f3e4);
        emojiMap.put("e44a", DrawableIds.e44a);
        emojiMap.put("e146", DrawableIds.e146);
        emojiMap.put("e505", DrawableIds.e505);
        emojiMap.put("e506", DrawableIds.e506);
        emojiMap.put("e122", DrawableIds.e122);
        emojiMap.put("e508", DrawableIds.e508);
        emojiMap.put("e509", DrawableIds.e509);
        emojiMap.put("e03b", DrawableIds.e03b);
        emojiMap.put("e04d", DrawableIds.e04d);
        emojiMap.put("e449", DrawableIds.e449);
        emojiMap.put("e44b", DrawableIds.e44b);
        emojiMap.put("e51d", DrawableIds.e51d);
        emojiMap.put("em_1f3a0", DrawableIds.em_1f3a0);
        emojiMap.put("e124", DrawableIds.e124);
        emojiMap.put("e121", DrawableIds.e121);
        emojiMap.put("e433", DrawableIds.e433);
        emojiMap.put("e202", DrawableIds.e202);
        emojiMap.put("e01c", DrawableIds.e01c);
        emojiMap.put("e135", DrawableIds.e135);
        emojiMap.put("em_1f6a3", DrawableIds.em_1f6a3);
        emojiMap.put("em_2693", DrawableIds.em_2693);
        emojiMap.put("e10d", DrawableIds.e10d);
        emojiMap.put("e01d", DrawableIds.e01d);
        emojiMap.put("e11f", DrawableIds.e11f);
        emojiMap.put("em_1f681", DrawableIds.em_1f681);
        emojiMap.put("em_1f682", DrawableIds.em_1f682);
        emojiMap.put("em_1f68a", DrawableIds.em_1f68a);
        emojiMap.put("em_1f309", DrawableIds.em_1f309);
        emojiMap.put("em_1f69e", DrawableIds.em_1f69e);
        emojiMap.put("em_1f686", DrawableIds.em_1f686);
        emojiMap.put("em_1f688", DrawableIds.em_1f688);
        emojiMap.put("em_1f6a3", DrawableIds.em_1f6a3);
        emojiMap.put("em_1f68d", DrawableIds.em_1f68d);
        emojiMap.put("em_1f69d", DrawableIds.em_1f69d);
        emojiMap.put("em_1f69c", DrawableIds.em_1f69c);
        emojiMap.put("em_1f696", DrawableIds.em_1f696);
        emojiMap.put("em_1f694", DrawableIds.em_1f694);
        emojiMap.put("em_1f698", DrawableIds.em_1f698);
        emojiMap.put("em_1f6b4", DrawableIds.em_1f6b4);
        emojiMap.put("em_1f6a1", DrawableIds.em_1f6a1);
        emojiMap.put("e430", DrawableIds.e430);
        emojiMap.put("e431", DrawableIds.e431);
        emojiMap.put("em_1f690", DrawableIds.em_1f690);
        emojiMap.put("e432", DrawableIds.e432);
        emojiMap.put("e01b", DrawableIds.e01b);
        emojiMap.put("e03a", DrawableIds.e03a);
        emojiMap.put("em_1f6a0", DrawableIds.em_1f6a0);
        emojiMap.put("e42e", DrawableIds.e42e);
        emojiMap.put("e42f", DrawableIds.e42f);
        emojiMap.put("e15a", DrawableIds.e15a);
        emojiMap.put("e125", DrawableIds.e125);
        emojiMap.put("em_1f6a6", DrawableIds.em_1f6a6);
        emojiMap.put("em_1f5ff", DrawableIds.em_1f5ff);
        emojiMap.put("e252", DrawableIds.e252);
        emojiMap.put("e137", DrawableIds.e137);
        emojiMap.put("em_1f3ee", DrawableIds.em_1f3ee);
        emojiMap.put("em_26d4", DrawableIds.em_26d4);
        emojiMap.put("em_1f3ad", DrawableIds.em_1f3ad);
        emojiMap.put("em_1f6a9", DrawableIds.em_1f6a9);
        emojiMap.put("e20a", DrawableIds.e20a);
        emojiMap.put("e20b", DrawableIds.e20b);
        emojiMap.put("e13a", DrawableIds.e13a);
        emojiMap.put("e20c", DrawableIds.e20c);
        emojiMap.put("e20d", DrawableIds.e20d);
        emojiMap.put("e20e", DrawableIds.e20e);
        emojiMap.put("e20f", DrawableIds.e20f);
        emojiMap.put("e023", DrawableIds.e023);
        emojiMap.put("e138", DrawableIds.e138);
        emojiMap.put("e139", DrawableIds.e139);
        emojiMap.put("e151", DrawableIds.e151);
        emojiMap.put("e150", DrawableIds.e150);
        emojiMap.put("e149", DrawableIds.e149);
        emojiMap.put("e154", DrawableIds.e154);
        emojiMap.put("e309", DrawableIds.e309);
        emojiMap.put("e207", DrawableIds.e207);
        emojiMap.put("e208", DrawableIds.e208);
        emojiMap.put("em_1f4f5", DrawableIds.em_1f4f5);
        emojiMap.put("em_1f6af", DrawableIds.em_1f6af);
        emojiMap.put("em_1f6b1", DrawableIds.em_1f6b1);
        emojiMap.put("em_1f6b3", DrawableIds.em_1f6b3);
        emojiMap.put("em_1f6b7", DrawableIds.em_1f6b7);
        emojiMap.put("em_1f6b8", DrawableIds.em_1f6b8);
        emojiMap.put("em_267b", DrawableIds.em_267b);

    }

    /**
     * Tells whether the bitmaps behind two ImageSpans hold the same raw pixel data. It checks
     * sizes cheaply first, then copies both bitmaps' pixels into int arrays and compares them
     * entry by entry. It reads no instance field. The result depends only on the stored pixel
     * bytes, not on where the drawables came from.
     */
    public boolean areSameBitmap(ImageSpan left, ImageSpan right)
    {
        // Both spans must carry a BitmapDrawable. A span holding any other Drawable type makes
        // this cast throw ClassCastException before any comparison is made.
        BitmapDrawable leftDrawable= (BitmapDrawable)left.getDrawable();
        BitmapDrawable rightDrawable= (BitmapDrawable)right.getDrawable();

        Bitmap leftBitmap = leftDrawable.getBitmap();
        Bitmap rightBitmap = rightDrawable.getBitmap();

        // The number of bytes per stored row combines the width with the bytes per pixel, plus any
        // row padding. Bitmaps of different widths or pixel sizes usually differ here and return
        // false at once. Width is never compared on its own.
        int rowBytes = leftBitmap.getRowBytes();
        if(rowBytes != rightBitmap.getRowBytes()){
            return false;
        }
        // Equal row bytes with a different number of rows still means different data, so height is
        // the second early exit before any pixels are allocated.
        int height = leftBitmap.getHeight();
        if(height != rightBitmap.getHeight()){
            return false;
        }
        // The product sets how many ints each array holds. For example, row bytes 40 and height 10
        // give length 400 entries per array, and the loop below compares all 400.
        int length = rowBytes * height;
        // New int arrays start filled with zeros. Any positions that the pixel copy does not write
        // remain zero in both arrays and therefore compare equal.
        int[] leftPixels = new int[length];
        int[] rightPixels = new int[length];
        // IntBuffer.wrap shares the backing array instead of copying it. The pixel copy writes
        // through the buffer straight into leftPixels and rightPixels, which the loop then reads
        // directly.
        IntBuffer leftBuf = IntBuffer.wrap(leftPixels);
        IntBuffer rightBuf = IntBuffer.wrap(rightPixels);

        // copyPixelsToBuffer copies the bitmap's stored pixel data as it is, with no format
        // conversion. Both bitmaps must be copied before the loop compares them.
        leftBitmap.copyPixelsToBuffer(leftBuf);
        rightBitmap.copyPixelsToBuffer(rightBuf);
        // Stops at the first position where the two arrays differ. For example, if entry 3
        // differs, the method returns false after four comparisons. A true result needs every one
        // of the length entries to match.
        for(int i = 0; i < length; i++)
        {
            if(leftPixels[i] != rightPixels[i]){
                return false;
            }
        }

        return true;
    }

    /**
     * Returns a Spannable with exactly the characters of text, plus one ImageSpan over each key
     * occurrence found. At every position it tries keys in the map's insertion order. The cost
     * grows with text length times the number of map entries, and each comparison also builds a
     * substring. Matches never overlap, because the scan resumes after each match. A key that
     * appears inside an already matched range is never considered.
     */
    public static final Spannable buildSmileySpans(Context context, String text)
    {
        // The builder holds its own copy of the characters. Spans are attached to the builder
        // only, so the caller's string is left as it was.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        // setSpan never changes the text length, so size stays equal to builder.length() for the
        // whole scan.
        int size = builder.length();

        // At each position, replace the first matching key with its image and skip past it
        for (int i = 0; i < size; i++)
        {
            // Iterates the live map in insertion order and breaks on the first key that matches at
            // position i. If one key were a prefix of another, whichever was put first in the
            // static block would win at that position.
            for (Map.Entry<String,Integer> entry : emojiMap.entrySet())
            {
                // The key's length sets both the range compared here and the range the span covers
                // if the key matches.
                int keySize = entry.getKey().length();
                // The bounds check comes first, so subSequence is never asked for a range past the
                // end of the text. For example, with text length 6 at i = 3, a four-character key
                // needs 3 + 4 = 7, which exceeds 6, so it is skipped without comparing. Because &&
                // short-circuits, the substring is only built when the range fits.
                if (i + keySize <= builder.length() && builder.subSequence(i, i + keySize).toString().equals(entry.getKey()))
                {
                    // ImageSpan receives the context and the map's integer value, which it uses as
                    // a drawable resource id. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later
                    // at either edge of the range out of the span. The covered characters stay in
                    // the text, underneath the image.
                    builder.setSpan(new ImageSpan(context, entry.getValue()), i, i + keySize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Moves i to the last character of the match, so the outer loop's i++ lands on
                    // the first character after it. For example, in "ae418b" the key e418 matches
                    // at i = 1. The span covers 1 to 5, i becomes 1 + 4 - 1 = 4, and the next pass
                    // looks at position 5, the character b.
                    i += keySize - 1;
                    // Stops trying other keys at this position once one has matched. Without the
                    // break, a later key could be tested against the old i after it has already
                    // advanced.
                    break;
                }
            }
        }

        // When text is empty or no key matches anywhere, the result has the same characters and no
        // spans.
        return builder;
    }

    /**
     * Returns the shared static map itself, not a copy. Any put, remove or reorder a caller makes
     * changes what buildSmileySpans matches for every later call.
     */
    public static final LinkedHashMap<String, Integer> getEmojiMap()
    {
        return emojiMap;
    }
}
