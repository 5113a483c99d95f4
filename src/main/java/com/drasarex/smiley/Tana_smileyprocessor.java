/*
 * Maps short text codes to drawable resource ids and turns a string into a Spannable in which each
 * code found is covered by an ImageSpan showing its drawable. The map is static, ordered, and
 * filled once by the static block when the class loads, so every scan reads the same shared table.
 * getSmiledText and getSmiledText2 run the same left-to-right scan over that table; getemoticons
 * hands the table itself to callers. compareImageSpans stands apart: it decides whether two image
 * spans show identical bitmaps by comparing their raw pixel data.
 */
package com.drasarex.smiley;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.drasarex.tana.R;

import java.nio.IntBuffer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Apart from CATEGORY_ID, all state here is static, so instances add nothing to what the static
 * members hold. getSmiledText can be called without an instance, while getSmiledText2 and
 * compareImageSpans need one.
 */
public class Tana_smileyprocessor {
    /**
     * An instance constant, fixed at zero for every object; none of the methods shown read it.
     */
    public final int CATEGORY_ID = 0;
    /**
     * Filled once when the class loads. Insertion order matters, because the matching loops try
     * keys in this order.
     */
    static final LinkedHashMap<String, Integer> emoticons = new LinkedHashMap<String, Integer>();

    /**
     * This is a live view of the map, so it picks up entries added later by the static block.
     */
    static final Set<Map.Entry<String, Integer>> mapValues = emoticons.entrySet();
    /**
     * This size is read once, when the class is initialised, before the static block has run.
     */
    static final int maplength = mapValues.size();

    /**
     * The length is taken from maplength when the array is created and cannot change afterwards,
     * so entries the static block adds later do not change its size.
     */
    static final Map.Entry<String, Integer>[] test = new Map.Entry[maplength];

    /**
     * A repeated put only replaces the value; it does not add a second entry. A key that is put a
     * second time keeps the position from its first insertion. For example, "em_1f61b" is put
     * twice but is iterated once, at its earlier place. Adding a key here also needs a drawable
     * with the matching R.drawable name, or the build fails.
     */
    static {
        // Keys of the form "e" plus three hex digits are four characters long, and the "em_" keys
        // shown are seven or eight, so a match moves the scan forward by that many characters. The
        // integer on each line is the compiled resource id of the drawable with the same name.
        emoticons.put("e418", R.drawable.e418);
        emoticons.put("e417", R.drawable.e417);
        emoticons.put("em_1f617", R.drawable.em_1f617);
        emoticons.put("em_1f619", R.drawable.em_1f619);
        emoticons.put("e105", R.drawable.e105);
        emoticons.put("e409", R.drawable.e409);
        // This is the first of the two puts of this key, so this is the place it holds in the
        // iteration order.
        emoticons.put("em_1f61b", R.drawable.em_1f61b);
        emoticons.put("e415", R.drawable.e415);
        emoticons.put("e057", R.drawable.e057);
        emoticons.put("em_1f600", R.drawable.em_1f600);
        emoticons.put("e056", R.drawable.e056);
        emoticons.put("e414", R.drawable.e414);
        emoticons.put("e405", R.drawable.e405);
        emoticons.put("e106", R.drawable.e106);
        emoticons.put("e40d", R.drawable.e40d);
        emoticons.put("e404", R.drawable.e404);
        emoticons.put("e403", R.drawable.e403);
        emoticons.put("e40a", R.drawable.e40a);
        emoticons.put("e40e", R.drawable.e40e);
        emoticons.put("e058", R.drawable.e058);
        emoticons.put("e406", R.drawable.e406);
        emoticons.put("e413", R.drawable.e413);
        emoticons.put("e412", R.drawable.e412);
        emoticons.put("e411", R.drawable.e411);
        emoticons.put("e408", R.drawable.e408);
        emoticons.put("e40f", R.drawable.e40f);
        emoticons.put("em_1f605", R.drawable.em_1f605);
        emoticons.put("e108", R.drawable.e108);
        emoticons.put("em_1f629", R.drawable.em_1f629);
        emoticons.put("em_1f62b", R.drawable.em_1f62b);
        emoticons.put("e40b", R.drawable.e40b);
        emoticons.put("e107", R.drawable.e107);
        emoticons.put("e059", R.drawable.e059);
        emoticons.put("e416", R.drawable.e416);
        emoticons.put("em_1f624", R.drawable.em_1f624);
        emoticons.put("e407", R.drawable.e407);
        emoticons.put("em_1f606", R.drawable.em_1f606);
        emoticons.put("em_1f60b", R.drawable.em_1f60b);
        emoticons.put("e40c", R.drawable.e40c);
        // This repeats an earlier key with the same resource id, so the map's size and order stay
        // as they were and the value is the same.
        emoticons.put("em_1f61b", R.drawable.em_1f61b);
        emoticons.put("em_1f634", R.drawable.em_1f634);
        emoticons.put("em_1f635", R.drawable.em_1f635);
        emoticons.put("e410", R.drawable.e410);
        emoticons.put("em_1f61f", R.drawable.em_1f61f);
        emoticons.put("em_1f626", R.drawable.em_1f626);
        emoticons.put("em_1f627", R.drawable.em_1f627);
        emoticons.put("em_1f608", R.drawable.em_1f608);
        emoticons.put("e11a", R.drawable.e11a);
        emoticons.put("em_1f62e", R.drawable.em_1f62e);
        emoticons.put("em_1f62c", R.drawable.em_1f62c);
        emoticons.put("em_1f610", R.drawable.em_1f610);
        emoticons.put("em_1f615", R.drawable.em_1f615);
        emoticons.put("em_1f636", R.drawable.em_1f636);
        emoticons.put("em_1f607", R.drawable.em_1f607);
        emoticons.put("e402", R.drawable.e402);
        emoticons.put("em_1f611", R.drawable.em_1f611);
        emoticons.put("e516", R.drawable.e516);
        emoticons.put("e517", R.drawable.e517);
        emoticons.put("e152", R.drawable.e152);
        emoticons.put("e51b", R.drawable.e51b);
        emoticons.put("e51e", R.drawable.e51e);
        emoticons.put("e51a", R.drawable.e51a);
        emoticons.put("e001", R.drawable.e001);
        emoticons.put("e002", R.drawable.e002);
        emoticons.put("e004", R.drawable.e004);
        emoticons.put("e005", R.drawable.e005);
        emoticons.put("e518", R.drawable.e518);
        emoticons.put("e519", R.drawable.e519);
        emoticons.put("e515", R.drawable.e515);
        emoticons.put("e04e", R.drawable.e04e);
        emoticons.put("e51c", R.drawable.e51c);
        emoticons.put("em_1f63a", R.drawable.em_1f63a);
        emoticons.put("em_1f638", R.drawable.em_1f638);
        emoticons.put("em_1f63b", R.drawable.em_1f63b);
        emoticons.put("em_1f63d", R.drawable.em_1f63d);
        emoticons.put("em_1f63c", R.drawable.em_1f63c);
        emoticons.put("em_1f640", R.drawable.em_1f640);
        emoticons.put("em_1f63f", R.drawable.em_1f63f);
        emoticons.put("em_1f639", R.drawable.em_1f639);
        emoticons.put("em_1f63e", R.drawable.em_1f63e);
        emoticons.put("em_1f479", R.drawable.em_1f479);
        emoticons.put("em_1f47a", R.drawable.em_1f47a);
        emoticons.put("em_1f648", R.drawable.em_1f648);
        emoticons.put("em_1f649", R.drawable.em_1f649);
        emoticons.put("em_1f64a", R.drawable.em_1f64a);
        emoticons.put("e11c", R.drawable.e11c);
        emoticons.put("e10c", R.drawable.e10c);
        emoticons.put("e05a", R.drawable.e05a);
        emoticons.put("e11d", R.drawable.e11d);
        emoticons.put("e32e", R.drawable.e32e);
        emoticons.put("e335", R.drawable.e335);
        emoticons.put("em_1f4ab", R.drawable.em_1f4ab);
        emoticons.put("em_1f4a5", R.drawable.em_1f4a5);
        emoticons.put("e331", R.drawable.e331);
        emoticons.put("em_1f4a7", R.drawable.em_1f4a7);
        emoticons.put("e13c", R.drawable.e13c);
        emoticons.put("e330", R.drawable.e330);
        emoticons.put("e41b", R.drawable.e41b);
        emoticons.put("e419", R.drawable.e419);
        emoticons.put("e41a", R.drawable.e41a);
        emoticons.put("em_1f445", R.drawable.em_1f445);
        emoticons.put("e41c", R.drawable.e41c);
        emoticons.put("e00e", R.drawable.e00e);
        emoticons.put("e421", R.drawable.e421);
        emoticons.put("e420", R.drawable.e420);
        emoticons.put("e00d", R.drawable.e00d);
        emoticons.put("e010", R.drawable.e010);
        emoticons.put("e011", R.drawable.e011);
        emoticons.put("e41e", R.drawable.e41e);
        emoticons.put("e012", R.drawable.e012);
        emoticons.put("e22e", R.drawable.e22e);
        emoticons.put("e22f", R.drawable.e22f);
        emoticons.put("e231", R.drawable.e231);
        emoticons.put("e230", R.drawable.e230);
        emoticons.put("e427", R.drawable.e427);
        emoticons.put("e41d", R.drawable.e41d);
        emoticons.put("e00f", R.drawable.e00f);
        emoticons.put("e41f", R.drawable.e41f);
        emoticons.put("e14c", R.drawable.e14c);
        emoticons.put("e201", R.drawable.e201);
        emoticons.put("e115", R.drawable.e115);
        emoticons.put("e51f", R.drawable.e51f);
        emoticons.put("e428", R.drawable.e428);
        emoticons.put("em_1f46a", R.drawable.em_1f46a);
        emoticons.put("em_1f46c", R.drawable.em_1f46c);
        emoticons.put("em_1f46d", R.drawable.em_1f46d);
        emoticons.put("e111", R.drawable.e111);
        emoticons.put("e425", R.drawable.e425);
        emoticons.put("e429", R.drawable.e429);
        emoticons.put("e424", R.drawable.e424);
        emoticons.put("e423", R.drawable.e423);
        emoticons.put("e253", R.drawable.e253);
        emoticons.put("em_1f64b", R.drawable.em_1f64b);
        emoticons.put("e31e", R.drawable.e31e);
        emoticons.put("e31f", R.drawable.e31f);
        emoticons.put("e31d", R.drawable.e31d);
        emoticons.put("em_1f470", R.drawable.em_1f470);
        emoticons.put("em_1f64e", R.drawable.em_1f64e);
        emoticons.put("em_1f64d", R.drawable.em_1f64d);
        emoticons.put("e426", R.drawable.e426);
        emoticons.put("e503", R.drawable.e503);
        emoticons.put("e10e", R.drawable.e10e);
        emoticons.put("e318", R.drawable.e318);
        emoticons.put("e007", R.drawable.e007);
        emoticons.put("em_1f45e", R.drawable.em_1f45e);
        emoticons.put("e31a", R.drawable.e31a);
        emoticons.put("e31b", R.drawable.e31b);
        emoticons.put("e13e", R.drawable.e13e);
        emoticons.put("e006", R.drawable.e006);
        emoticons.put("e302", R.drawable.e302);
        emoticons.put("em_1f45a", R.drawable.em_1f45a);
        emoticons.put("e319", R.drawable.e319);
        emoticons.put("em_1f3bd", R.drawable.em_1f3bd);
        emoticons.put("em_1f456", R.drawable.em_1f456);
        emoticons.put("e321", R.drawable.e321);
        emoticons.put("e322", R.drawable.e322);
        emoticons.put("e11e", R.drawable.e11e);
        emoticons.put("e323", R.drawable.e323);
        emoticons.put("em_1f45d", R.drawable.em_1f45d);
        emoticons.put("em_1f45b", R.drawable.em_1f45b);
        emoticons.put("em_1f453", R.drawable.em_1f453);
        emoticons.put("e314", R.drawable.e314);
        emoticons.put("e43c", R.drawable.e43c);
        emoticons.put("e31c", R.drawable.e31c);
        emoticons.put("e32c", R.drawable.e32c);
        emoticons.put("e32a", R.drawable.e32a);
        emoticons.put("e32d", R.drawable.e32d);
        emoticons.put("e32b", R.drawable.e32b);
        emoticons.put("e022", R.drawable.e022);
        emoticons.put("e023", R.drawable.e023);
        emoticons.put("e328", R.drawable.e328);
        emoticons.put("e327", R.drawable.e327);
        emoticons.put("em_1f495", R.drawable.em_1f495);
        emoticons.put("em_1f496", R.drawable.em_1f496);
        emoticons.put("em_1f49e", R.drawable.em_1f49e);
        emoticons.put("e329", R.drawable.e329);
        emoticons.put("em_1f48c", R.drawable.em_1f48c);
        emoticons.put("e003", R.drawable.e003);
        emoticons.put("e034", R.drawable.e034);
        emoticons.put("e035", R.drawable.e035);
        emoticons.put("em_1f4ac", R.drawable.em_1f4ac);
        emoticons.put("em_1f4ad", R.drawable.em_1f4ad);
        emoticons.put("e536", R.drawable.e536);
        emoticons.put("e052", R.drawable.e052);
        emoticons.put("e52a", R.drawable.e52a);
        emoticons.put("e04f", R.drawable.e04f);
        emoticons.put("e053", R.drawable.e053);
        emoticons.put("e524", R.drawable.e524);
        emoticons.put("e52c", R.drawable.e52c);
        emoticons.put("e531", R.drawable.e531);
        emoticons.put("e050", R.drawable.e050);
        emoticons.put("e527", R.drawable.e527);
        emoticons.put("e051", R.drawable.e051);
        emoticons.put("e10b", R.drawable.e10b);
        emoticons.put("em_1f43d", R.drawable.em_1f43d);
        emoticons.put("e52b", R.drawable.e52b);
        emoticons.put("e52f", R.drawable.e52f);
        emoticons.put("e109", R.drawable.e109);
        emoticons.put("e528", R.drawable.e528);
        emoticons.put("e01a", R.drawable.e01a);
        emoticons.put("e529", R.drawable.e529);
        emoticons.put("e526", R.drawable.e526);
        emoticons.put("em_1f43c", R.drawable.em_1f43c);
        emoticons.put("e055", R.drawable.e055);
        emoticons.put("e521", R.drawable.e521);
        emoticons.put("e523", R.drawable.e523);
        emoticons.put("em_1f425", R.drawable.em_1f425);
        emoticons.put("em_1f423", R.drawable.em_1f423);
        emoticons.put("e52e", R.drawable.e52e);
        emoticons.put("e52d", R.drawable.e52d);
        emoticons.put("em_1f422", R.drawable.em_1f422);
        emoticons.put("e525", R.drawable.e525);
        emoticons.put("em_1f41d", R.drawable.em_1f41d);
        emoticons.put("em_1f41c", R.drawable.em_1f41c);
        emoticons.put("em_1f40c", R.drawable.em_1f40c);
        emoticons.put("e10a", R.drawable.e10a);
        emoticons.put("e441", R.drawable.e441);
        emoticons.put("e522", R.drawable.e522);
        emoticons.put("e019", R.drawable.e019);
        emoticons.put("e520", R.drawable.e520);
        emoticons.put("e054", R.drawable.e054);
        emoticons.put("em_1f40b", R.drawable.em_1f40b);
        emoticons.put("em_1f404", R.drawable.em_1f404);
        emoticons.put("em_1f40f", R.drawable.em_1f40f);
        emoticons.put("em_1f400", R.drawable.em_1f400);
        emoticons.put("em_1f403", R.drawable.em_1f403);
        emoticons.put("em_1f405", R.drawable.em_1f405);
        emoticons.put("em_1f407", R.drawable.em_1f407);
        emoticons.put("em_1f409", R.drawable.em_1f409);
        emoticons.put("e134", R.drawable.e134);
        emoticons.put("em_1f410", R.drawable.em_1f410);
        emoticons.put("em_1f413", R.drawable.em_1f413);
        emoticons.put("em_1f416", R.drawable.em_1f416);
        emoticons.put("em_1f401", R.drawable.em_1f401);
        emoticons.put("em_1f402", R.drawable.em_1f402);
        emoticons.put("em_1f421", R.drawable.em_1f421);
        emoticons.put("em_1f40a", R.drawable.em_1f40a);
        emoticons.put("e530", R.drawable.e530);
        emoticons.put("em_1f42a", R.drawable.em_1f42a);
        emoticons.put("em_1f406", R.drawable.em_1f406);
        emoticons.put("em_1f408", R.drawable.em_1f408);
        emoticons.put("em_1f429", R.drawable.em_1f429);
        emoticons.put("em_1f43e", R.drawable.em_1f43e);
        emoticons.put("e306", R.drawable.e306);
        emoticons.put("e030", R.drawable.e030);
        emoticons.put("e304", R.drawable.e304);
        emoticons.put("e110", R.drawable.e110);
        emoticons.put("e032", R.drawable.e032);
        emoticons.put("e305", R.drawable.e305);
        emoticons.put("e303", R.drawable.e303);
        emoticons.put("e118", R.drawable.e118);
        emoticons.put("e447", R.drawable.e447);
        emoticons.put("e119", R.drawable.e119);
        emoticons.put("em_1f33f", R.drawable.em_1f33f);
        emoticons.put("e444", R.drawable.e444);
        emoticons.put("em_1f344", R.drawable.em_1f344);
        emoticons.put("e308", R.drawable.e308);
        emoticons.put("e307", R.drawable.e307);
        emoticons.put("em_1f332", R.drawable.em_1f332);
        emoticons.put("em_1f333", R.drawable.em_1f333);
        emoticons.put("em_1f330", R.drawable.em_1f330);
        emoticons.put("em_1f331", R.drawable.em_1f331);
        emoticons.put("em_1f33c", R.drawable.em_1f33c);
        emoticons.put("em_1f31e", R.drawable.em_1f31e);
        emoticons.put("em_1f31d", R.drawable.em_1f31d);
        emoticons.put("em_1f31a", R.drawable.em_1f31a);
        emoticons.put("em_1f311", R.drawable.em_1f311);
        emoticons.put("em_1f312", R.drawable.em_1f312);
        emoticons.put("em_1f313", R.drawable.em_1f313);
        emoticons.put("em_1f314", R.drawable.em_1f314);
        // This key is put again a few lines below; it keeps this earlier place in the iteration
        // order.
        emoticons.put("em_1f316", R.drawable.em_1f316);
        emoticons.put("em_1f317", R.drawable.em_1f317);
        emoticons.put("em_1f318", R.drawable.em_1f318);
        // The same key and id as a few lines above, so this put leaves the map unchanged.
        emoticons.put("em_1f316", R.drawable.em_1f316);
        emoticons.put("em_1f31c", R.drawable.em_1f31c);
        emoticons.put("e04c", R.drawable.e04c);
        emoticons.put("em_1f30d", R.drawable.em_1f30d);
        emoticons.put("em_1f30e", R.drawable.em_1f30e);
        emoticons.put("em_1f30f", R.drawable.em_1f30f);
        emoticons.put("em_1f30b", R.drawable.em_1f30b);
        emoticons.put("em_1f320", R.drawable.em_1f320);
        emoticons.put("e32f", R.drawable.e32f);
        emoticons.put("e04a", R.drawable.e04a);
        emoticons.put("em_26c5", R.drawable.em_26c5);
        emoticons.put("e049", R.drawable.e049);
        emoticons.put("e13d", R.drawable.e13d);
        emoticons.put("e04b", R.drawable.e04b);
        emoticons.put("em_2744", R.drawable.em_2744);
        emoticons.put("e048", R.drawable.e048);
        emoticons.put("e443", R.drawable.e443);
        emoticons.put("e44c", R.drawable.e44c);
        emoticons.put("e43e", R.drawable.e43e);
        emoticons.put("e436", R.drawable.e436);
        emoticons.put("e437", R.drawable.e437);
        emoticons.put("e438", R.drawable.e438);
        emoticons.put("e43a", R.drawable.e43a);
        emoticons.put("e117", R.drawable.e117);
        emoticons.put("e440", R.drawable.e440);
        emoticons.put("e445", R.drawable.e445);
        emoticons.put("e11b", R.drawable.e11b);
        emoticons.put("e448", R.drawable.e448);
        emoticons.put("e033", R.drawable.e033);
        emoticons.put("e112", R.drawable.e112);
        emoticons.put("e312", R.drawable.e312);
        emoticons.put("em_1f38a", R.drawable.em_1f38a);
        emoticons.put("e310", R.drawable.e310);
        emoticons.put("em_1f52e", R.drawable.em_1f52e);
        emoticons.put("e03d", R.drawable.e03d);
        emoticons.put("e008", R.drawable.e008);
        emoticons.put("em_1f4f9", R.drawable.em_1f4f9);
        emoticons.put("e129", R.drawable.e129);
        emoticons.put("e126", R.drawable.e126);
        emoticons.put("e127", R.drawable.e127);
        emoticons.put("e316", R.drawable.e316);
        emoticons.put("em_1f4be", R.drawable.em_1f4be);
        emoticons.put("e00c", R.drawable.e00c);
        emoticons.put("e00a", R.drawable.e00a);
        emoticons.put("e009", R.drawable.e009);
        emoticons.put("em_1f4de", R.drawable.em_1f4de);
        emoticons.put("em_1f4df", R.drawable.em_1f4df);
        emoticons.put("e00b", R.drawable.e00b);
        emoticons.put("e14b", R.drawable.e14b);
        emoticons.put("e12a", R.drawable.e12a);
        emoticons.put("e128", R.drawable.e128);
        emoticons.put("e141", R.drawable.e141);
        emoticons.put("em_1f509", R.drawable.em_1f509);
        emoticons.put("em_1f508", R.drawable.em_1f508);
        emoticons.put("em_1f507", R.drawable.em_1f507);
        emoticons.put("e325", R.drawable.e325);
        emoticons.put("em_1f515", R.drawable.em_1f515);
        emoticons.put("e142", R.drawable.e142);
        emoticons.put("e317", R.drawable.e317);
        emoticons.put("em_23f3", R.drawable.em_23f3);
        emoticons.put("em_231b", R.drawable.em_231b);
        emoticons.put("em_23f0", R.drawable.em_23f0);
        emoticons.put("em_231a", R.drawable.em_231a);
        emoticons.put("e145", R.drawable.e145);
        emoticons.put("e144", R.drawable.e144);
        emoticons.put("em_1f50f", R.drawable.em_1f50f);
        emoticons.put("em_1f510", R.drawable.em_1f510);
        emoticons.put("e03f", R.drawable.e03f);
        emoticons.put("em_1f50e", R.drawable.em_1f50e);
        emoticons.put("e10f", R.drawable.e10f);
        emoticons.put("em_1f526", R.drawable.em_1f526);
        emoticons.put("em_1f506", R.drawable.em_1f506);
        emoticons.put("em_1f505", R.drawable.em_1f505);
        emoticons.put("em_1f50c", R.drawable.em_1f50c);
        emoticons.put("em_1f50b", R.drawable.em_1f50b);
        emoticons.put("em_1f6c1", R.drawable.em_1f6c1);
        emoticons.put("e13f", R.drawable.e13f);
        emoticons.put("em_1f6bf", R.drawable.em_1f6bf);
        emoticons.put("e140", R.drawable.e140);
        emoticons.put("em_1f527", R.drawable.em_1f527);
        emoticons.put("em_1f529", R.drawable.em_1f529);
        emoticons.put("e116", R.drawable.e116);
        emoticons.put("em_1f6aa", R.drawable.em_1f6aa);
        emoticons.put("e30e", R.drawable.e30e);
        emoticons.put("e311", R.drawable.e311);
        emoticons.put("e113", R.drawable.e113);
        emoticons.put("em_1f52a", R.drawable.em_1f52a);
        emoticons.put("e30f", R.drawable.e30f);
        emoticons.put("e13b", R.drawable.e13b);
        emoticons.put("e12f", R.drawable.e12f);
        emoticons.put("em_1f4b4", R.drawable.em_1f4b4);
        emoticons.put("em_1f4b5", R.drawable.em_1f4b5);
        emoticons.put("em_1f4b7", R.drawable.em_1f4b7);
        emoticons.put("em_1f4b6", R.drawable.em_1f4b6);
        emoticons.put("em_1f4b3", R.drawable.em_1f4b3);
        // This line and the next are repeated right after them with the same ids; the map keeps
        // the order set here.
        emoticons.put("em_1f4b8", R.drawable.em_1f4b8);
        emoticons.put("e104", R.drawable.e104);
        // This line and the next are exact repeats of the two above, so neither adds an entry.
        emoticons.put("em_1f4b8", R.drawable.em_1f4b8);
        emoticons.put("e104", R.drawable.e104);
        emoticons.put("em_1f4e7", R.drawable.em_1f4e7);
        emoticons.put("em_1f4e5", R.drawable.em_1f4e5);
        emoticons.put("em_1f4e4", R.drawable.em_1f4e4);
        emoticons.put("em_2709", R.drawable.em_2709);
        emoticons.put("e103", R.drawable.e103);
        emoticons.put("em_1f4e8", R.drawable.em_1f4e8);
        emoticons.put("em_1f4ef", R.drawable.em_1f4ef);
        emoticons.put("e101", R.drawable.e101);
        emoticons.put("em_1f4ea", R.drawable.em_1f4ea);
        emoticons.put("em_1f4ec", R.drawable.em_1f4ec);
        // This key is spelled with a hyphen, so only text containing the hyphen form matches it;
        // the image is still the drawable named with an underscore.
        emoticons.put("em-1f4ed", R.drawable.em_1f4ed);
        emoticons.put("e102", R.drawable.e102);
        // This hyphen-spelled key and the underscore key put further down both map to the same
        // drawable, so either spelling in the text shows the same image.
        emoticons.put("em-1f4e6", R.drawable.em_1f4e6);
        emoticons.put("e301", R.drawable.e301);
        emoticons.put("em_1f4c4", R.drawable.em_1f4c4);
        emoticons.put("em_1f4c3", R.drawable.em_1f4c3);
        emoticons.put("em_1f4d1", R.drawable.em_1f4d1);
        emoticons.put("em_1f4c8", R.drawable.em_1f4c8);
        emoticons.put("em_1f4c9", R.drawable.em_1f4c9);
        emoticons.put("em_1f4dc", R.drawable.em_1f4dc);
        emoticons.put("em_1f4cb", R.drawable.em_1f4cb);
        emoticons.put("em_1f4c5", R.drawable.em_1f4c5);
        // This underscore spelling is a separate key from the hyphen one above, so it adds a
        // second entry that points to the same resource.
        emoticons.put("em_1f4e6", R.drawable.em_1f4e6);
        emoticons.put("em_1f4c7", R.drawable.em_1f4c7);
        emoticons.put("em_1f4c1", R.drawable.em_1f4c1);
        emoticons.put("em_1f4c2", R.drawable.em_1f4c2);
        emoticons.put("e313", R.drawable.e313);
        emoticons.put("em_1f4cc", R.drawable.em_1f4cc);
        emoticons.put("em_1f4ce", R.drawable.em_1f4ce);
        emoticons.put("em_2712", R.drawable.em_2712);
        emoticons.put("em_270f", R.drawable.em_270f);
        emoticons.put("em_1f4cf", R.drawable.em_1f4cf);
        emoticons.put("em_1f4d0", R.drawable.em_1f4d0);
        emoticons.put("em_1f4d5", R.drawable.em_1f4d5);
        emoticons.put("em_1f4d7", R.drawable.em_1f4d7);
        emoticons.put("em_1f4d8", R.drawable.em_1f4d8);
        emoticons.put("em_1f4d9", R.drawable.em_1f4d9);
        emoticons.put("em_1f4d3", R.drawable.em_1f4d3);
        emoticons.put("em_1f4d4", R.drawable.em_1f4d4);
        emoticons.put("em_1f4d2", R.drawable.em_1f4d2);
        emoticons.put("em_1f4da", R.drawable.em_1f4da);
        emoticons.put("e148", R.drawable.e148);
        emoticons.put("em_1f516", R.drawable.em_1f516);
        emoticons.put("em_1f4db", R.drawable.em_1f4db);
        emoticons.put("em_1f52c", R.drawable.em_1f52c);
        emoticons.put("em_1f52d", R.drawable.em_1f52d);
        emoticons.put("em_1f4f0", R.drawable.em_1f4f0);
        emoticons.put("e502", R.drawable.e502);
        emoticons.put("e324", R.drawable.e324);
        emoticons.put("e03c", R.drawable.e03c);
        emoticons.put("e30a", R.drawable.e30a);
        emoticons.put("em_1f3bc", R.drawable.em_1f3bc);
        emoticons.put("e03e", R.drawable.e03e);
        emoticons.put("e326", R.drawable.e326);
        emoticons.put("em_1f3b9", R.drawable.em_1f3b9);
        emoticons.put("em_1f3bb", R.drawable.em_1f3bb);
        emoticons.put("e042", R.drawable.e042);
        emoticons.put("e040", R.drawable.e040);
        emoticons.put("e041", R.drawable.e041);
        emoticons.put("em_1f3ae", R.drawable.em_1f3ae);
        emoticons.put("em_1f0cf", R.drawable.em_1f0cf);
        // The next line puts this key again with the same id, so it adds nothing.
        emoticons.put("em_1f3b4", R.drawable.em_1f3b4);
        emoticons.put("em_1f3b4", R.drawable.em_1f3b4);
        emoticons.put("em_1f3b2", R.drawable.em_1f3b2);
        emoticons.put("e130", R.drawable.e130);
        emoticons.put("e42b", R.drawable.e42b);
        emoticons.put("e42a", R.drawable.e42a);
        emoticons.put("e018", R.drawable.e018);
        emoticons.put("e016", R.drawable.e016);
        emoticons.put("e015", R.drawable.e015);
        emoticons.put("e42c", R.drawable.e42c);
        emoticons.put("em_1f3c9", R.drawable.em_1f3c9);
        emoticons.put("em_1f3b3", R.drawable.em_1f3b3);
        emoticons.put("e014", R.drawable.e014);
        emoticons.put("em_1f6b5", R.drawable.em_1f6b5);
        emoticons.put("e132", R.drawable.e132);
        emoticons.put("em_1f3c7", R.drawable.em_1f3c7);
        emoticons.put("e131", R.drawable.e131);
        emoticons.put("e013", R.drawable.e013);
        emoticons.put("em_1f3c2", R.drawable.em_1f3c2);
        emoticons.put("e42d", R.drawable.e42d);
        emoticons.put("e017", R.drawable.e017);
        emoticons.put("em_1f3a3", R.drawable.em_1f3a3);
        emoticons.put("e045", R.drawable.e045);
        emoticons.put("e338", R.drawable.e338);
        emoticons.put("e30b", R.drawable.e30b);
        emoticons.put("em_1f37c", R.drawable.em_1f37c);
        emoticons.put("e047", R.drawable.e047);
        emoticons.put("e30c", R.drawable.e30c);
        emoticons.put("e044", R.drawable.e044);
        emoticons.put("em_1f379", R.drawable.em_1f379);
        emoticons.put("em_1f377", R.drawable.em_1f377);
        emoticons.put("e043", R.drawable.e043);
        emoticons.put("em_1f355", R.drawable.em_1f355);
        emoticons.put("e120", R.drawable.e120);
        emoticons.put("e33b", R.drawable.e33b);
        emoticons.put("em_1f357", R.drawable.em_1f357);
        emoticons.put("em_1f356", R.drawable.em_1f356);
        emoticons.put("e33f", R.drawable.e33f);
        emoticons.put("e341", R.drawable.e341);
        emoticons.put("em_1f364", R.drawable.em_1f364);
        emoticons.put("e344", R.drawable.e344);
        emoticons.put("e33e", R.drawable.e33e);
        emoticons.put("e340", R.drawable.e340);
        emoticons.put("e34d", R.drawable.e34d);
        emoticons.put("e343", R.drawable.e343);
        emoticons.put("e33c", R.drawable.e33c);
        emoticons.put("e147", R.drawable.e147);
        emoticons.put("e339", R.drawable.e339);
        emoticons.put("em_1f369", R.drawable.em_1f369);
        emoticons.put("em_1f36e", R.drawable.em_1f36e);
        emoticons.put("e33a", R.drawable.e33a);
        emoticons.put("em_1f368", R.drawable.em_1f368);
        emoticons.put("e34b", R.drawable.e34b);
        emoticons.put("e046", R.drawable.e046);
        emoticons.put("em_1f36a", R.drawable.em_1f36a);
        emoticons.put("em_1f36c", R.drawable.em_1f36c);
        emoticons.put("em_1f36d", R.drawable.em_1f36d);
        emoticons.put("em_1f36f", R.drawable.em_1f36f);
        emoticons.put("e346", R.drawable.e346);
        emoticons.put("em_1f34b", R.drawable.em_1f34b);
        emoticons.put("em_1f352", R.drawable.em_1f352);
        emoticons.put("em_1f347", R.drawable.em_1f347);
        emoticons.put("e348", R.drawable.e348);
        emoticons.put("e347", R.drawable.e347);
        emoticons.put("em_1f351", R.drawable.em_1f351);
        emoticons.put("em_1f348", R.drawable.em_1f348);
        emoticons.put("em_1f34c", R.drawable.em_1f34c);
        emoticons.put("em_1f350", R.drawable.em_1f350);
        emoticons.put("em_1f34d", R.drawable.em_1f34d);
        emoticons.put("em_1f360", R.drawable.em_1f360);
        emoticons.put("e34a", R.drawable.e34a);
        emoticons.put("e349", R.drawable.e349);
        emoticons.put("em_1f33d", R.drawable.em_1f33d);
        emoticons.put("e133", R.drawable.e133);
        emoticons.put("e036", R.drawable.e036);
        emoticons.put("em_1f3e1", R.drawable.em_1f3e1);
        emoticons.put("e157", R.drawable.e157);
        emoticons.put("e038", R.drawable.e038);
        emoticons.put("e153", R.drawable.e153);
        emoticons.put("e155", R.drawable.e155);
        // e158 is put again a few lines below with the same id; this line sets its place in the
        // order.
        emoticons.put("e158", R.drawable.e158);
        emoticons.put("e156", R.drawable.e156);
        emoticons.put("e501", R.drawable.e501);
        // This is a repeat of e158 from above, so it leaves the map unchanged.
        emoticons.put("e158", R.drawable.e158);
        emoticons.put("e43d", R.drawable.e43d);
        emoticons.put("e037", R.drawable.e037);
        emoticons.put("e504", R.drawable.e504);
        emoticons.put("em_1f3e4", R.drawable.em_1f3e4);
        emoticons.put("e44a", R.drawable.e44a);
        emoticons.put("e146", R.drawable.e146);
        emoticons.put("e505", R.drawable.e505);
        emoticons.put("e506", R.drawable.e506);
        emoticons.put("e122", R.drawable.e122);
        emoticons.put("e508", R.drawable.e508);
        emoticons.put("e509", R.drawable.e509);
        emoticons.put("e03b", R.drawable.e03b);
        emoticons.put("e04d", R.drawable.e04d);
        emoticons.put("e449", R.drawable.e449);
        emoticons.put("e44b", R.drawable.e44b);
        emoticons.put("e51d", R.drawable.e51d);
        emoticons.put("em_1f3a0", R.drawable.em_1f3a0);
        emoticons.put("e124", R.drawable.e124);
        emoticons.put("e121", R.drawable.e121);
        emoticons.put("e433", R.drawable.e433);
        emoticons.put("e202", R.drawable.e202);
        emoticons.put("e01c", R.drawable.e01c);
        emoticons.put("e135", R.drawable.e135);
        // This key is put again further down; the later put replaces the value with the same id
        // and keeps this position.
        emoticons.put("em_1f6a3", R.drawable.em_1f6a3);
        emoticons.put("em_2693", R.drawable.em_2693);
        emoticons.put("e10d", R.drawable.e10d);
        emoticons.put("e01d", R.drawable.e01d);
        emoticons.put("e11f", R.drawable.e11f);
        emoticons.put("em_1f681", R.drawable.em_1f681);
        emoticons.put("em_1f682", R.drawable.em_1f682);
        emoticons.put("em_1f68a", R.drawable.em_1f68a);
        emoticons.put("em_1f309", R.drawable.em_1f309);
        emoticons.put("em_1f69e", R.drawable.em_1f69e);
        emoticons.put("em_1f686", R.drawable.em_1f686);
        emoticons.put("em_1f688", R.drawable.em_1f688);
        // This repeats a key already put above, so the entry count does not grow.
        emoticons.put("em_1f6a3", R.drawable.em_1f6a3);
        emoticons.put("em_1f68d", R.drawable.em_1f68d);
        emoticons.put("em_1f69d", R.drawable.em_1f69d);
        emoticons.put("em_1f69c", R.drawable.em_1f69c);
        emoticons.put("em_1f696", R.drawable.em_1f696);
        emoticons.put("em_1f694", R.drawable.em_1f694);
        emoticons.put("em_1f698", R.drawable.em_1f698);
        emoticons.put("em_1f6b4", R.drawable.em_1f6b4);
        emoticons.put("em_1f6a1", R.drawable.em_1f6a1);
        emoticons.put("e430", R.drawable.e430);
        emoticons.put("e431", R.drawable.e431);
        emoticons.put("em_1f690", R.drawable.em_1f690);
        emoticons.put("e432", R.drawable.e432);
        emoticons.put("e01b", R.drawable.e01b);
        emoticons.put("e03a", R.drawable.e03a);
        emoticons.put("em_1f6a0", R.drawable.em_1f6a0);
        emoticons.put("e42e", R.drawable.e42e);
        emoticons.put("e42f", R.drawable.e42f);
        emoticons.put("e15a", R.drawable.e15a);
        emoticons.put("e125", R.drawable.e125);
        emoticons.put("em_1f6a6", R.drawable.em_1f6a6);
        emoticons.put("em_1f5ff", R.drawable.em_1f5ff);
        emoticons.put("e252", R.drawable.e252);
        emoticons.put("e137", R.drawable.e137);
        emoticons.put("em_1f3ee", R.drawable.em_1f3ee);
        emoticons.put("em_26d4", R.drawable.em_26d4);
        emoticons.put("em_1f3ad", R.drawable.em_1f3ad);
        emoticons.put("em_1f6a9", R.drawable.em_1f6a9);
        emoticons.put("e20a", R.drawable.e20a);
        emoticons.put("e20b", R.drawable.e20b);
        emoticons.put("e13a", R.drawable.e13a);
        emoticons.put("e20c", R.drawable.e20c);
        emoticons.put("e20d", R.drawable.e20d);
        emoticons.put("e20e", R.drawable.e20e);
        emoticons.put("e20f", R.drawable.e20f);
        // e023 was already put higher up with this id, so this line leaves the map unchanged and
        // e023 keeps its earlier place in the scan order.
        emoticons.put("e023", R.drawable.e023);
        emoticons.put("e138", R.drawable.e138);
        emoticons.put("e139", R.drawable.e139);
        emoticons.put("e151", R.drawable.e151);
        emoticons.put("e150", R.drawable.e150);
        emoticons.put("e149", R.drawable.e149);
        emoticons.put("e154", R.drawable.e154);
        emoticons.put("e309", R.drawable.e309);
        emoticons.put("e207", R.drawable.e207);
        emoticons.put("e208", R.drawable.e208);
        emoticons.put("em_1f4f5", R.drawable.em_1f4f5);
        emoticons.put("em_1f6af", R.drawable.em_1f6af);
        emoticons.put("em_1f6b1", R.drawable.em_1f6b1);
        emoticons.put("em_1f6b3", R.drawable.em_1f6b3);
        emoticons.put("em_1f6b7", R.drawable.em_1f6b7);
        emoticons.put("em_1f6b8", R.drawable.em_1f6b8);
        // This is the last put; after the static block ends, the map holds one entry for each
        // distinct key, which is fewer than the number of put lines because of the repeats.
        emoticons.put("em_267b", R.drawable.em_267b);

    }

    /**
     * Returns true only when both spans wrap bitmaps with the same row size, the same height and
     * identical raw pixel data. Each check that fails returns false at once, so the pixel copy
     * runs only for bitmaps of matching shape.
     */
    public boolean compareImageSpans(ImageSpan imageSpan1, ImageSpan imageSpan2){
        // Both casts require the span's drawable to be a BitmapDrawable; any other Drawable type
        // makes the cast throw ClassCastException before any comparison happens.
        BitmapDrawable drawable1 = (BitmapDrawable) imageSpan1.getDrawable();
        BitmapDrawable drawable2 = (BitmapDrawable) imageSpan2.getDrawable();
        Bitmap image1 = drawable1.getBitmap();
        Bitmap image2 = drawable2.getBitmap();
        // Row bytes depend on both the width and the bytes per pixel, so equal row bytes do not
        // prove equal widths. A 10-pixel row at four bytes per pixel and a 20-pixel row at two
        // bytes per pixel both give 40 and pass this check.
        int rowBytes1 = image1.getRowBytes();
        int rowBytes2 = image2.getRowBytes();
        if (rowBytes1 != rowBytes2) {
            return false;
        }
        // Height is compared separately because row bytes cover only a single row; two bitmaps
        // with equal rows but different heights would otherwise go on to the pixel comparison.
        int height1 = image1.getHeight();
        int height2 = image2.getHeight();
        if (height1 != height2) {
            return false;
        }
        // The value is a byte count, rows times bytes per row, but it is used as the length of int
        // arrays, so each array holds four times as many bytes as the pixel data. For 10 rows of
        // 40 bytes it is 400 ints, while the copy fills only the first 100.
        int pixelCount = height1 * rowBytes1;
        int[] array1 = new int[pixelCount];
        int[] array2 = new int[pixelCount];
        // Each array is wrapped in a new buffer starting at position zero, so the copy writes from
        // index zero. Each bitmap has its own buffer, so the two copies do not share a position.
        IntBuffer ib1 = IntBuffer.wrap(array1);
        IntBuffer ib2 =  IntBuffer.wrap(array2);
        // copyPixelsToBuffer writes the bitmap's raw pixel bytes into the int buffer. Since the
        // shape checks above passed, both arrays receive the same amount of data in the same
        // layout.
        image1.copyPixelsToBuffer(ib1);
        image2.copyPixelsToBuffer(ib2);
        // The loop covers the whole array, including the tail the copy never wrote. That tail is
        // zero in both arrays, so it compares equal, and only the copied pixel data can make the
        // result false.
        for (int i = 0; i < pixelCount; i++){
            // The comparison is exact on packed pixel values, so a difference in any channel,
            // alpha included, makes the result false.
            if(array1[i] != array2[i]){
                return false;
            }
        }

        // This is reached only after every int in the two arrays matched.
        return true;
    }

    // Replaces every emoticon key found in the text with its drawable, scanning left to right.
    public static final Spannable getSmiledText(Context context, String q) {
        // The builder holds a copy of the input's characters. The codes stay in the text, and the
        // spans only change how those characters are drawn, so the returned text has the same
        // length as q.
        SpannableStringBuilder builder = new SpannableStringBuilder(q);
        // The length is read once; setting spans never adds or removes characters, so this value
        // stays equal to builder.length() for the whole scan.
        int lenbuilder = builder.length();

        // h is the start index being tested. After a match the loop body moves h so that the next
        // pass starts right after the matched code.
        for (int h =0; h< lenbuilder;h++){
            // Keys are tried in insertion order at every position, so one position can cost a full
            // pass over the map when nothing matches there.
            for(Map.Entry<String, Integer> entry3: emoticons.entrySet()){
                int lenkey = entry3.getKey().length();
                // j is the exclusive end of the slice to compare. For key "e418" at h = 2, j is 6,
                // and the slice covers indices 2 to 5.
                int j = h + lenkey;

                // This guard keeps subSequence inside the text near its end. With text of length
                // 6, h = 3 and a four-character key, j is 7, so that key is skipped at this
                // position.
                if(j<=builder.length()){
                    CharSequence WordToSpan = builder.subSequence(h, j);
                    // The match is exact and case-sensitive: "E418" or "e418 " with a trailing
                    // space do not match the key "e418".
                    if(WordToSpan.toString().equals(entry3.getKey())){
                        // A new ImageSpan is made for each match and loads the drawable through
                        // the context. SPAN_EXCLUSIVE_EXCLUSIVE means text inserted later at
                        // either edge of the span is not taken into it.
                        builder.setSpan(new ImageSpan(context, entry3.getValue()), h, j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // After the outer loop's h++, the scan resumes at the first character
                        // after the match. For "ae418b", the key matches at h = 1, h becomes 1 + 4
                        // - 1 = 4, then 5, which is 'b'. This means spans never overlap and
                        // matched characters are not tested again.
                        h=h+lenkey-1;
                        // Stopping at the first match means that when one key is a prefix of
                        // another, whichever was inserted first wins at that position, not the
                        // longer one.
                        break;
                    }

                }
            }
        }
        // Text with no codes comes back with no spans; an empty string skips the loop and returns
        // an empty builder.
        return builder;
    }

    /**
     * Runs the same scan as getSmiledText over the same static map and gives the same spans for
     * the same input; the only difference is that it is called on an instance.
     */
    public Spannable getSmiledText2(Context context, String q) {
        SpannableStringBuilder builder = new SpannableStringBuilder(q);
        int lenbuilder = builder.length();
        // As in getSmiledText, the outer bound is the length read before the scan, which stays
        // valid because spans do not change the length.
        for (int h =0; h< lenbuilder;h++){
            for(Map.Entry<String, Integer> entry3: emoticons.entrySet()){
                int lenkey = entry3.getKey().length();
                int j = h + lenkey;
                if(j<=builder.length()){
                    CharSequence WordToSpan = builder.subSequence(h, j);
                    if(WordToSpan.toString().equals(entry3.getKey())){
                        // Each call creates its own ImageSpan objects, so the results of two calls
                        // on the same text share no spans.
                        builder.setSpan(new ImageSpan(context, entry3.getValue()), h, j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // This skips past the matched code exactly as the static version does,
                        // keeping the spans from overlapping.
                        h=h+lenkey-1;
                        break;
                        }
                    }
                }
            }
           // Returns the builder with all spans set; the characters are those of q, unchanged.
           return builder;

    }

    /**
     * Returns the static map itself, not a copy. Anything a caller puts or removes changes later
     * scans by both getSmiledText methods and is seen through mapValues, since that is a live view
     * of the same map. LinkedHashMap has no synchronisation of its own, so changing it while
     * another thread scans is not coordinated here.
     */
    public static final LinkedHashMap<String, Integer> getemoticons() {
        return emoticons;
    }

}
