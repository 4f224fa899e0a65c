/*
 * Checks the round trip of AliPayInfo through its local-storage string. generate drops the space
 * in the name and the dashes in the phone, and parsing gives back the stored fields. An account
 * like nobody yields an error message, and a malformed record parses to null.
 */
package com.tool.supertalent.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tool.supertalent.withdraw.model.AliPayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AliPayInfoTest {

    @Test
    public void storedFieldsComeBackAndABadRecordReadsAsNone() {
        AliPayInfo info = AliPayInfo.generate("user@example.com", "张 三", "11010519491231002X", "138-0013-8000");
        AliPayInfo back = AliPayInfo.parseLocalStorage(info.generateLocalStorageContent());
        assertEquals("user@example.com", back.alipayName);
        assertEquals("张三", back.name);
        assertEquals("11010519491231002X", back.shenfenzheng);
        assertEquals("13800138000", back.phone);

        assertEquals("请输入正确的支付宝账号", AliPayInfo.generate("nobody", "张三", "11010519491231002X", "13800138000").getErrorInputMsg());
        // A record of two parts separated by ### reads as null, not as a partial object.
        assertNull(AliPayInfo.parseLocalStorage("a###b"));
    }
}
