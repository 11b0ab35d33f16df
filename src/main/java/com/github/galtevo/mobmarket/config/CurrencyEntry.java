/*
 * Immutable pairing of an item with its integer currency value.
 */
package com.github.galtevo.mobmarket.config;

import net.minecraft.world.item.Item;

public record CurrencyEntry(Item item, int value) {
}
