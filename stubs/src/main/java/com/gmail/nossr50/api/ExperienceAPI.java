// Stand-in for mcMMO's ExperienceAPI: skill levels kept per player and skill, starting at 0.
package com.gmail.nossr50.api;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.entity.Player;

public final class ExperienceAPI {

    /**
     * Lacks mcMMO's taming skill, so it is refused here.
     */
    private static final List<String> SKILLS = Arrays.asList("MINING", "SWORDS", "ALCHEMY", "UNARMED", "ARCHERY", "AXES",
            "ACROBATICS", "FISHING", "EXCAVATION", "HERBALISM", "REPAIR", "WOODCUTTING");

    private static final Map<Player, Map<String, Integer>> LEVELS = new WeakHashMap<>();

    private ExperienceAPI() {
    }

    /** Whether the name, in any case, is one of the skills. */
    public static boolean isValidSkillType(String skillType) {
        return SKILLS.contains(skillType.toUpperCase(Locale.ROOT));
    }

    public static int getLevel(Player player, String skillType) {
        Map<String, Integer> levels = LEVELS.get(player);
        // Unknown skill names give 0 here, whereas mcMMO throws InvalidSkillException.
        return levels == null ? 0 : levels.getOrDefault(skillType.toUpperCase(Locale.ROOT), 0);
    }

    public static void setLevel(Player player, String skillType, int skillLevel) {
        if (!isValidSkillType(skillType)) {
            throw new IllegalArgumentException("Invalid skill type: " + skillType);
        }
        LEVELS.computeIfAbsent(player, p -> new HashMap<>()).put(skillType.toUpperCase(Locale.ROOT), skillLevel);
    }
}
