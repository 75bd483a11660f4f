/*
 * Supplies tab completions for the skillvoucher command, offering skill names that start with what
 * the player typed in the first or third argument. Matching ignores case and matches are returned
 * sorted; every other command or argument position returns null.
 */
package dev.belberia.withdraw;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class TabComplete implements TabCompleter
{
	
	/**
	 * Reassigned on every call, so it carries no state between completions.
	 */
	private List<String> skills;
	
	@Override
	public List<String> onTabComplete(final CommandSender sender, final Command cmd, final String label, final String[] args)
	{
        // Twelve fixed skill names; Arrays.asList gives a fixed-size list, which is only read
        // here.
        this.skills = Arrays.asList("mining", "swords", "alchemy", "unarmed", "archery", "axes", "acrobatics", "fishing", "excavation", "herbalism", "repair", "woodcutting");
        if (cmd.getName().equalsIgnoreCase("skillvoucher"))
        {
            if (args.length == 1)
            {
            	ArrayList<String> skillsList = new ArrayList<String>();
                // Both branches filter the same way; an empty argument matches all twelve names,
                // since every string starts with an empty prefix.
                if(!args[0].isEmpty())
                {
                   	for(String skill : this.skills)
                    {
                		// Typing "A" lowercases to "a" and, after sorting, yields acrobatics,
                		// alchemy, archery, axes.
                		if(skill.toLowerCase().startsWith(args[0].toLowerCase()))
                		{
                			skillsList.add(skill);
                		}
                	}
                }
                else
                {
                	for(String skill : this.skills)
                	{
                		if(skill.toLowerCase().startsWith(args[0].toLowerCase()))
                		{
                			skillsList.add(skill);
                		}
                	}
                }
                Collections.sort(skillsList);
                return skillsList;
            }
            else if (args.length == 3)
            {
            	// The third argument is completed from the same skill list; the second argument
            	// gets no suggestions from here.
            	ArrayList<String> skillsList = new ArrayList<String>();
                if(!args[2].isEmpty()) {
                	for(String skill : this.skills) {
                		if(skill.toLowerCase().startsWith(args[2].toLowerCase())) {
                			skillsList.add(skill);
                		}
                	}
                }
                else {
                	for(String skill : this.skills) {
                		if(skill.toLowerCase().startsWith(args[2].toLowerCase())) {
                			skillsList.add(skill);
                		}
                	}
                }
                Collections.sort(skillsList);
                return skillsList;
            }
        }
        // Returning null lets Bukkit fall back to its default completion, which lists online
        // player names.
        return null;
	}
	
}
