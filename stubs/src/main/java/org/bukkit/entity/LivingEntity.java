// Stand-in for Bukkit's LivingEntity: what can die.
package org.bukkit.entity;

public interface LivingEntity {
}
