/*
 * Robolectric tests that read the built resources through the ids in R and check what the app
 * shows. One test maps every R field back to its resource name. The others check the application
 * label, icon and theme colours, the splash theme, the four shortcut icons and the dev server
 * settings. Icons share assertAdaptiveOn, which requires an adaptive icon with a solid colour
 * background and a bitmap foreground.
 */
package pro.omnibox.omnibox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's resources as Android loads them from the package aapt built, read by the ids in R. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  /**
   * JUnit builds a new instance for each test, so each test reads these from the Robolectric
   * application set up for it.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void everyIdInRNamesItsResource() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        String name = field.getName();
        // Style fields use underscores where the resource name has dots, so field
        // Theme_App_SplashScreen expects style/Theme.App.SplashScreen; every other type keeps the
        // field name as is.
        String expected = type.getSimpleName() + "/" + (type == R.style.class ? name.replace('_', '.') : name);
        // getInt(null) reads the static id, and getResourceName turns it back into
        // package:type/name.
        assertEquals("pro.omnibox.omnibox:" + expected, res.getResourceName(field.getInt(null)));
      }
    }
  }

  @Test
  public void launchShowsTheLabelIconAndTheme() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals(res.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
    assertAdaptiveOn(R.color.iconBackground, info.loadIcon(app.getPackageManager()));
    // Results follow the array order: index 0 is colorPrimary and index 1 is colorPrimaryDark.
    TypedArray theme = app.obtainStyledAttributes(info.theme,
        new int[] {android.R.attr.colorPrimary, android.R.attr.colorPrimaryDark});
    assertEquals(res.getColor(R.color.colorPrimary, null), theme.getColor(0, 0));
    assertEquals(res.getColor(R.color.colorPrimaryDark, null), theme.getColor(1, 0));
    theme.recycle();
  }

  @Test
  public void splashScreenShowsItsBackgroundOnTheAppTheme() {
    TypedArray splash = app.obtainStyledAttributes(R.style.Theme_App_SplashScreen,
        new int[] {android.R.attr.windowBackground, android.R.attr.colorPrimary});
    // Compares the referenced resource id, not the resolved colour.
    assertEquals(R.color.splashscreen_background, splash.getResourceId(0, 0));
    assertEquals(res.getColor(R.color.colorPrimary, null), splash.getColor(1, 0));
    splash.recycle();
  }

  @Test
  public void eachShortcutIconIsAdaptiveOnItsOwnColour() {
    // Each row pairs an icon at index 0 with its expected background colour at index 1.
    int[][] shortcuts = {
      {R.mipmap.shortcut_link, R.color.shortcut_link_background_color},
      {R.mipmap.shortcut_photo, R.color.shortcut_photo_background_color},
      {R.mipmap.shortcut_record, R.color.shortcut_record_background_color},
      {R.mipmap.shortcut_text, R.color.shortcut_text_background_color},
    };
    for (int[] shortcut : shortcuts) {
      assertAdaptiveOn(shortcut[1], res.getDrawable(shortcut[0], null));
    }
  }

  @Test
  public void devServerIsThisMachine() {
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
  }

  private void assertAdaptiveOn(int color, Drawable icon) {
    // An icon that is not adaptive fails here with a ClassCastException.
    AdaptiveIconDrawable adaptive = (AdaptiveIconDrawable) icon;
    assertEquals(res.getColor(color, null), ((ColorDrawable) adaptive.getBackground()).getColor());
    assertTrue(adaptive.getForeground() instanceof BitmapDrawable);
  }
}
