// Stand-in for Bukkit's Entity: something that can attack or be attacked.
package org.bukkit.entity;

public class Entity {
}
