package org.alrorex.api;

/**
 * Currency code combo locator; declared as a field type only, never used.
 */
public class OznakeValutaComboDataLocator {
}
