/*
 * Tests Url's number padding and its language choice, which follows the default locale.
 */
package jp.co.renravia.syravex.app_config;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlTest {
    /**
     * The tests change the JVM's default locale, so it is saved and restored after each test.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void numberFormatPadsToTwoDigits() {
        // Numbers are zero-padded to at least two digits; longer numbers are kept whole.
        assertEquals("07", Url.numberFormat(7));
        assertEquals("15", Url.numberFormat(15));
        assertEquals("123", Url.numberFormat(123));
    }

    @Test
    public void languageQueryIsJaOnJapaneseAndEnElsewhere() {
        // A Japanese locale gives index 0 and ml_lang=ja; France, like any other locale here,
        // gives 1 and en.
        Locale.setDefault(Locale.JAPAN);
        assertEquals(0, Url.getLocaleIndex());
        assertEquals("base/?ml_lang=ja", Url.setMlLangURL("base"));
        Locale.setDefault(Locale.FRANCE);
        assertEquals(1, Url.getLocaleIndex());
        assertEquals("base/?ml_lang=en", Url.setMlLangURL("base"));
    }
}
