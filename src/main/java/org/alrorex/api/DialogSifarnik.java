package org.alrorex.api;

/**
 * Lookup dialog; declared as a field type only, never used.
 */
public class DialogSifarnik {
}
