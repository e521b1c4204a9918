/*
 * Fixes Utiles' helpers to sample values: text-to-number parsing with a fallback, yuan turned into
 * fen or rounded yuan, epoch seconds as date text, defaults for empty role fields, and age from a
 * birthday.
 */
package com.quicksdk.apiadapter.kewanyan;

import static org.junit.Assert.assertEquals;

import com.quicksdk.entity.GameRoleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UtilesTest {
    @Test
    public void stringToNumberFallsBackOnBadText() {
        assertEquals(42L, Utiles.stringToLong("42", 7));
        // Parsing is strict: "12.5" is no long, so the fallback 7 is returned, not a truncated 12.
        assertEquals(7L, Utiles.stringToLong("12.5", 7));
        assertEquals(3, Utiles.stringToInt(null, 3));
        assertEquals(1.5f, Utiles.stringToFloat("1.5", 2), 0);
        assertEquals(2f, Utiles.stringToFloat("x", 2), 0);
    }

    @Test
    public void moneyRoundsOrTruncates() {
        // The text form multiplies by 100 and keeps two decimals: 12.345 yuan gives "1234.50" and
        // 0.1 gives "10.00".
        assertEquals("1234.50", Utiles.dealMoneyToFen(12.345));
        assertEquals("10.00", Utiles.dealMoneyToFen(0.1));
        // The integer and long forms truncate: 12.345 gives 1234 and 19.999 gives 1999 fen, not
        // 2000.
        assertEquals(1234, Utiles.dealMoneyToFenWithInteger(12.345));
        assertEquals(1999L, Utiles.dealMoneyToFenWithLong(19.999));
        assertEquals(6.5f, Utiles.dealMoneyWithFloat(6.5), 0);
        // dealMoney rounds yuan to two decimals: 9.999 becomes "10.00" and 3 becomes "3.00".
        assertEquals("10.00", Utiles.dealMoney(9.999));
        assertEquals("3.00", Utiles.dealMoney(3));
    }

    @Test
    public void dateFromSecondsOrEmpty() {
        // Fixing the zone at UTC makes the text independent of the machine; 86401 seconds is one
        // day plus one second, and text that is not a number gives "".
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals("1970-01-02 00:00:01", Utiles.dateUtils("86401"));
        assertEquals("", Utiles.dateUtils("abc"));
    }

    @Test
    public void checkRoleInfoFillsEmptyFields() {
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("1");
        // Only empty fields take the default: the server id stays "1", and the friend list gets
        // "{}" rather than the given default.
        Utiles.checkRoleInfo(role, "x");
        assertEquals("1", role.getServerID());
        assertEquals("x", role.getGameRoleLevel());
        assertEquals("x", role.getPartyRoleName());
        assertEquals("x", role.getProfessionId());
        assertEquals("{}", role.getFriendlist());
    }

    @Test
    public void ageFromBirthday() {
        LocalDate birthday = LocalDate.now().minusYears(20);
        // Both yyyyMMdd and yyyy-MM-dd birthdays are accepted; one day short of twenty years
        // counts as 19, and bad text gives 0.
        assertEquals(20, Utiles.getAgeByBirthday(birthday.format(DateTimeFormatter.BASIC_ISO_DATE)));
        assertEquals(19, Utiles.getAge(birthday.plusDays(1).toString()));
        assertEquals(0, Utiles.getAgeByBirthday("bad"));
    }
}
