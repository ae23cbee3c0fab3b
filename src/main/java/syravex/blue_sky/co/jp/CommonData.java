/*
 * Static lookup tables: animation names, wand consumption values, and the list of action names
 * with a map from each name to its position.
 */
package syravex.blue_sky.co.jp;

import java.util.HashMap;

public class CommonData {

    public static final String[] instruction = { "walk_animation",
        "mapdrag_animation",
        "keyget_animation",
        "gotodoor_animation",
        "ladder_animation",
        "wall_animation",
        "hole_animation",
        "coolierwand_animation",
        "jumpwand_animation",
        "stopwand_animation",
        "throuthwand_animation",
        "warpdoor_animation"
    };

    public static final int[] wandConsumption = { 1, 1, 1, 5 };

    public static final String[] ActionClassName = { "STOP", "WALK",
        "CLIMB1", "CLIMB2", "JUMPOFF", "JUMPOFF2",
        "FALL", "KICK", "INHALES1", "INHALES2",
        "VOMITS1", "VOMITS2", "LADDER_UP",
        "LADDER_DOWN", "START", "GOAL", "COOLIERWAND",
        "WARPDOOR", "TURNROUND", "LADDER_UP_END1",
        "LADDER_DOWN_END", "JUMPOFF2_FALLING",
        "JUMPOFF2_FALL_END", "JUMPWAND",
        "THROUGHWAMD", "SHOPDOOR", "SHOPDOOREND",
        "STOPWAND", "THROUGHWAND", "THROUGHWAND_WALK",
        "DUMMYDOOR", "WARPDOOREND", "RETRY", "SPEED_UP",
        "LADDER_UP_END2", "ANGRY", "HANDSTAND", "SLEEP", "CLUSHWAND",
		"WARPDOORIN"
    };

    /**
     * Filled in the anonymous subclass's initializer, so ACTION_INDEX.get("WALK") is 1 and
     * ACTION_INDEX.get("STOP") is 0. This relies on ActionClassName being initialized first. A
     * name listed twice would map to its last index.
     */
    public static final HashMap < String, Integer > ACTION_INDEX = new HashMap < String, Integer > () {
        // HashMap is Serializable, so the anonymous subclass declares its own version id.
        private static final long serialVersionUID = 1L;

        {
            for (int i = 0; i < ActionClassName.length; i++) {
                put(ActionClassName[i], i);
            }
        }
    };

}
