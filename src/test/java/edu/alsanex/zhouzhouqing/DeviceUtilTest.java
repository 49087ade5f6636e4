/*
 * Checks how DeviceUtil.getId picks and keeps an id. With a readable phone device id it returns 32
 * lowercase hex characters, and keeps returning that value after the device id changes until
 * cleanDevId clears it. When no telephony service is available it falls back to the current time
 * in milliseconds.
 */
package edu.alsanex.zhouzhouqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.telephony.TelephonyManager;

import edu.alsanex.zhouzhouqing.utils.DeviceUtil;

import org.junit.Test;

public class DeviceUtilTest extends AppTest {

    @Test
    public void idIsKeptUntilCleaned() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("860000000000001");
        String id = DeviceUtil.getId(app);
        assertTrue(id.matches("[0-9a-f]{32}"));
        shadowOf(phone).setDeviceId("860000000000002");
        // The device id has changed but the same value comes back, so the first result is stored
        // rather than recomputed.
        assertEquals(id, DeviceUtil.getId(app));
        DeviceUtil.cleanDevId(app);
        assertNotEquals(id, DeviceUtil.getId(app));
    }

    @Test
    public void timeInMillisWhenDeviceIdCannotBeRead() {
        Context noPhone = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return null;
            }
        };
        long before = System.currentTimeMillis();
        long id = Long.parseLong(DeviceUtil.getId(noPhone));
        assertTrue(id >= before && id <= System.currentTimeMillis());
        // The plain app context now gets the same time-based value, so the fallback is stored too.
        assertEquals(String.valueOf(id), DeviceUtil.getId(app));
    }
}
