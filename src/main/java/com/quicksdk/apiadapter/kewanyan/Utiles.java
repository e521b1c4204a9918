/*
 * Static helpers for the adapter: choosing which user id to send, tolerant string-to-number
 * parsing with caller defaults, yuan amounts turned into fen or two-decimal strings through
 * BigDecimal, second timestamps formatted as text, default filling of empty role fields, and
 * whole-year ages from birthdays. The methods hold no state and do not call each other. Only
 * getUid reads shared state, namely the UserInfo cached by UserAdapter. Most methods log what they
 * computed or why parsing failed, under the shared adapter tag.
 */
package com.quicksdk.apiadapter.kewanyan;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Date;

public class Utiles {

    private static final String TAG = ActivityAdapter.tag;

    /**
     * Requires a logged-in user: getUserInfo returns the cached object, which is null before login
     * and after logout.
     */
    public static String getUid(Activity activity){
        UserInfo userInfo = UserAdapter.getInstance().getUserInfo(activity);
        String platformUid = userInfo.getPlatformUid(); //渠道响应的UID
        String uid = userInfo.getUID();//QuickSDK返回的UID
        Log.d(TAG,"getUid: platformUid == " + platformUid);
        Log.d(TAG,"getUid: uid == " + uid);

        // TextUtils.isEmpty treats both null and "" as empty, so the channel's platform uid is
        // returned whenever it has any text. Otherwise QuickSDK's UID is returned, and that may be
        // null.
        if(TextUtils.isEmpty(platformUid)){
            return uid;
        }else{
            return platformUid;
        }
    }

     /**
     * 将字符串转为long型
     *
     * @param data        字符串
     * @param defaultData 报错时的默认值
     * @return
     */
    public static long stringToLong(String data, long defaultData) {
        try {
            // Long.valueOf throws on null, empty, non-digit or out-of-range text, and all of these
            // are caught. For example, "42" gives 42, while "4.2" or "9223372036854775808" (one
            // past Long.MAX_VALUE) gives defaultData.
            return Long.valueOf(data);
        } catch (Exception e) {
            Log.d(TAG, "stringToLong: " + e.toString());
            return defaultData;
        }
    }

    /**
     * 将字符串转为int型
     *
     * @param data        字符串
     * @param defaultData 报错时的默认值
     * @return
     */
    public static int stringToInt(String data, int defaultData) {
        try {
            // Same rule for int: "2147483648" exceeds Integer.MAX_VALUE and yields defaultData.
            return Integer.valueOf(data);
        } catch (Exception e) {
            Log.d(TAG, "stringToInt: " + e.toString());
            return defaultData;
        }
    }

    /**
     * 将字符串转为float型
     *
     * @param data        字符串
     * @param defaultData 报错时的默认值
     * @return
     */
    public static float stringToFloat(String data, int defaultData) {
        try {
            // Float.valueOf accepts forms such as "1e3" and trims surrounding whitespace. A null
            // input throws NullPointerException, which is caught as well, and the int default is
            // widened to float.
            return Float.valueOf(data);
        } catch (Exception e) {
            Log.d(TAG, "stringToFloat: " + e.toString());
            return defaultData;
        }
    }


     /**
     * 将元转为分并指定精度 0.00
     *
     * @param amount 元
     * @return
     */
    public static String dealMoneyToFen(double amount) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 0.1 stays 0.1 rather than
        // its binary expansion. For example, 12.345 × 100 = 1234.500.
        BigDecimal bigAmount = BigDecimal.valueOf(amount);
        BigDecimal bigDecimalMoney = bigAmount.multiply(new BigDecimal(100));
        // The pattern "0.00" keeps exactly two decimals, using half-even rounding and the default
        // locale's separator, so 12.345 yuan becomes "1234.50".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String money = decimalFormat.format(bigDecimalMoney);
        Log.d(TAG, "pay: orderInfo.getAmount() == " + amount);
        Log.d(TAG, "pay: money == " + money);

        return money;
    }

    /**
     * 将元转为分并指定精度（去除小数点后面的部分）
     *
     * @param amount 元
     * @return
     */
    public static int dealMoneyToFenWithInteger(double amount) {
        BigDecimal bigAmount = BigDecimal.valueOf(amount);
        BigDecimal bigDecimal = bigAmount.multiply(new BigDecimal(100));
        // intValue drops the fraction instead of rounding: 12.345 gives 1234, and 0.019 gives 1
        // (1.900 truncated). Results beyond int range keep only the low-order 32 bits.
        int money = bigDecimal.intValue();
        Log.d(TAG, "pay: orderInfo.getAmount() == " + amount);
        Log.d(TAG, "pay: money == " + money);

        return money;
    }

    /**
     * 将元转为分并指定精度（去除小数点后面的部分）
     *
     * @param amount 元
     * @return
     */
    public static long dealMoneyToFenWithLong(double amount) {
        BigDecimal bigAmount = BigDecimal.valueOf(amount);
        BigDecimal bigDecimal = bigAmount.multiply(new BigDecimal(100));
        // Same truncation, but into a long, so larger amounts fit: 12.345 again gives 1234.
        long money = bigDecimal.longValue();
        Log.d(TAG, "pay: orderInfo.getAmount() == " + amount);
        Log.d(TAG, "pay: money == " + money);

        return money;
    }

    /**
     * 将金额转为float型
     *
     * @param amount 元
     * @return
     */
    public static float dealMoneyWithFloat(double amount) {
        // Unlike the other helpers, this uses new BigDecimal(double), the exact binary value, and
        // then narrows to float. Precision is therefore the float's, about seven significant
        // digits, and 0.1 becomes 0.1f.
        BigDecimal amountBig = new BigDecimal(amount);
        float money = amountBig.floatValue();
        Log.d(TAG, "pay: orderInfo.getAmount() == " + amount);
        Log.d(TAG, "pay: money == " + money);

        return money;
    }

    /**
     * 将元转为指定精度 0.00
     *
     * @param amount 元
     * @return
     */
    public static String dealMoney(double amount) {
        // No scaling is applied: 6 gives "6.00", and 0.125 gives "0.12" because DecimalFormat
        // rounds half-even by default.
        BigDecimal bigDecimalMoney = BigDecimal.valueOf(amount);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String money = decimalFormat.format(bigDecimalMoney);
        Log.d(TAG, "pay: orderInfo.getAmount() == " + amount);
        Log.d(TAG, "pay: money == " + money);

        return money;
    }

    /**
     * 将时间戳时间转换成年月日等格式
     *
     * @param time 秒级时间戳
     * @return 年月日时分秒 "yyyy-MM-dd HH:mm:ss"，出错时返回空串
     */
    public static String dateUtils(String time) {
        try {
            // The input is in seconds, and multiplying by 1000 gives the milliseconds Date
            // expects, e.g. "60" becomes 60000 ms. Null or non-numeric text throws
            // NumberFormatException, and the method returns "".
            long timeLong = Long.parseLong(time);
            Date date = new Date(timeLong * 1000);
            // The formatter is created on each call, so no non-thread-safe instance is shared. The
            // text is rendered in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time_string = sdf.format(date);
            Log.d(TAG, "dateUtils: time == " + time_string);

            return time_string; //年月日时分秒 "yyyy-MM-dd HH:mm:ss"
        } catch (Exception e) {
            Log.e(TAG, "dateUtils: " + e.toString());
            return "";
        }
    }

    /**
     * 检查角色参数,为空的参数取默认值
     *
     * @param gameRoleInfo 角色参数信息
     * @param key 为空时使用的默认值
     */
    public static GameRoleInfo checkRoleInfo(GameRoleInfo gameRoleInfo, String key) {
        // The passed object is changed in place and then returned, so any other holder of it sees
        // the defaults too. Each field that is null or "" is set to key.
        Log.d(TAG, "checkRoleInfo: ");

        if (TextUtils.isEmpty(gameRoleInfo.getServerID())) {
            Log.e(TAG, "checkRoleInfo: getServerID is " + gameRoleInfo.getServerID());
            gameRoleInfo.setServerID(key);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getServerName())) {
            Log.e(TAG, "checkRoleInfo: getServerName is " + gameRoleInfo.getServerName());
            gameRoleInfo.setServerName(key);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getGameRoleName())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleName is " + gameRoleInfo.getGameRoleName());
            gameRoleInfo.setGameRoleName(key);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getGameRoleID())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleID is " + gameRoleInfo.getGameRoleID());
            gameRoleInfo.setGameRoleID(key);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getGameBalance())) {
            Log.e(TAG, "checkRoleInfo: getGameBalance is " + gameRoleInfo.getGameBalance());
            gameRoleInfo.setGameBalance(key);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getVipLevel())) {
            Log.e(TAG, "checkRoleInfo: getVipLevel is " + gameRoleInfo.getVipLevel());
            gameRoleInfo.setVipLevel(key);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getGameRoleLevel())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleLevel is " + gameRoleInfo.getGameRoleLevel());
            gameRoleInfo.setGameUserLevel(key);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getPartyName())) {
            Log.e(TAG, "checkRoleInfo: getPartyName is " + gameRoleInfo.getPartyName());
            gameRoleInfo.setPartyName(key);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getRoleCreateTime())) {
            Log.e(TAG, "checkRoleInfo: getRoleCreateTime is " + gameRoleInfo.getRoleCreateTime());
            gameRoleInfo.setRoleCreateTime(key);
        }

        if (TextUtils.isEmpty(gameRoleInfo.getPartyId())) {
            Log.e(TAG, "checkRoleInfo: getPartyId is " + gameRoleInfo.getPartyId());
            gameRoleInfo.setPartyId(key);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getGameRoleGender())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleGender is " + gameRoleInfo.getGameRoleGender());
            gameRoleInfo.setGameRoleGender(key);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getGameRolePower())) {
            Log.e(TAG, "checkRoleInfo: getGameRolePower is " + gameRoleInfo.getGameRolePower());
            gameRoleInfo.setGameRolePower(key);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getPartyRoleId())) {
            Log.e(TAG, "checkRoleInfo: getPartyRoleId is " + gameRoleInfo.getPartyRoleId());
            gameRoleInfo.setPartyRoleId(key);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getPartyRoleName())) {
            Log.e(TAG, "checkRoleInfo: RoleCreateTime is " + gameRoleInfo.getPartyRoleName());
            gameRoleInfo.setPartyRoleName(key);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getProfession())) {
            Log.e(TAG, "checkRoleInfo: getProfession is " + gameRoleInfo.getProfession());
            gameRoleInfo.setProfession(key);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getProfessionId())) {
            Log.e(TAG, "checkRoleInfo: getProfessionId is " + gameRoleInfo.getProfessionId());
            gameRoleInfo.setProfessionId(key);
        }
        // The friend list is set to "{}", an empty JSON object, rather than to key.
        if (TextUtils.isEmpty(gameRoleInfo.getFriendlist())) {
            Log.e(TAG, "checkRoleInfo: getFriendlist is " + gameRoleInfo.getFriendlist());
            gameRoleInfo.setFriendlist("{}");
        }
        return gameRoleInfo;
    }

    public static int getAgeByBirthday(String birthday) {
        // The input is compact yyyyMMdd. It is reformatted to ISO yyyy-MM-dd because
        // LocalDate.parse accepts only that form by default.
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Stays 0 when parsing fails, so a malformed birthday cannot be told apart from an age
        // under one year.
        int age = 0;
        try {
            // parse throws ParseException when the text has no readable date at its start. A null
            // birthday throws NullPointerException instead, which this catch does not handle.
            Date date = originalFormat.parse(birthday); //返回Date对象
            String newTargetDate = targetFormat.format(date);   //返回String对象
            // 将生日转换为LocalDate对象
            LocalDate birthDate = LocalDate.parse(newTargetDate);
            // 获取当前日期
            LocalDate currentDate = LocalDate.now();
            // 使用Period计算年龄
            Period ageInYears = Period.between(birthDate, currentDate);
            // 返回整数形式的年龄
            age = ageInYears.getYears();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d(TAG,"getAgeByBirthday: age == " + age);
        return age;

    }
    /**
     * Takes ISO yyyy-MM-dd directly, and any other form throws an unchecked DateTimeParseException
     * to the caller. Period.between counts only completed years, so the age goes up on the
     * birthday itself.
     */
    public static int getAge(String birthday) {
        // 将生日转换为LocalDate对象
        LocalDate birthDate = LocalDate.parse(birthday);
        // 获取当前日期
        LocalDate currentDate = LocalDate.now();
        // 使用Period计算年龄
        Period ageInYears = Period.between(birthDate, currentDate);
        // 返回整数形式的年龄
        return ageInYears.getYears();
    }
}
