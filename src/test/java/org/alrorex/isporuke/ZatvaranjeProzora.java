package org.alrorex.isporuke;

import java.awt.Window;

import org.junit.jupiter.api.AfterEach;

/**
 * Base of the tests that open the module's windows: after each test every window still showing
 * (the header screen and the dialogs, lookups and previews it opened) is closed.
 */
public abstract class ZatvaranjeProzora {

  @AfterEach
  public void zatvoriProzore() {
    Dijalozi.naEdt(() -> {
      for (Window w : Window.getWindows()) {
        if (w.isShowing()) {
          w.dispose();
        }
      }
    });
  }

}
