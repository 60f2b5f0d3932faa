package org.alrorex.api;

/**
 * Tariff combo locator; declared as a field type only, never used.
 */
public class TarifeComboDataLocator {
}
