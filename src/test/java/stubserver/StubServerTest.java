package stubserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEncode;
import com.LBase.entity.LReqEntity;
import com.LBase.entity.LReqFile;
import com.LBase.entity.LReqFileType;
import com.cyrevan.bean.UploadImageResult;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.UploadImageHandler;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.FindPwdReq;
import com.cyrevan.http.request.GetAuthCodeReq;
import com.cyrevan.http.request.LoginReq;
import com.cyrevan.http.request.RegisterReq;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.MD5;
import com.finance.finhttp.response.FinLoginResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend stand-in through the app's own request classes, handlers (UserHandler,
 * UploadImageHandler) and network layer: register with a code then log in, refusals with their
 * messages, and an upload whose URLs can be fetched back.
 */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {

    private static final String REGISTER_TYPE = "YOUR_APP_SECRET"; // RegisterActivity's code type
    private static final Pattern CODE = Pattern.compile("(\\d{6})");

    private UserHandler userHandler;

    @Before
    public void setUp() {
        StubServer.start();
        userHandler = new UserHandler((LActivity) null);
    }

    /** a phone number not used before in this JVM (the server keeps its state across tests) */
    private static String newPhone() {
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** sends the request through the handler and waits for the message the screen would get */
    private static LMessage call(MHandler handler, LReqEntity entity, int id) throws InterruptedException {
        final LMessage[] result = new LMessage[1];
        final int[] failed = {0};
        handler.setILHandlerCallback((msg, requestCode) -> result[0] = msg);
        handler.setOnErroListener(reqType -> failed[0] = 1);
        handler.request(entity, id);
        long end = System.currentTimeMillis() + 15000;
        while (result[0] == null && failed[0] == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("request " + entity.getUrl() + " failed in the network layer", 0, failed[0]);
        assertNotNull("no reply from " + entity.getUrl(), result[0]);
        return result[0];
    }

    private LMessage user(String url, Object req, int id) throws InterruptedException {
        return call(userHandler, new LReqEntity(url, null, JsonUtils.toJson(req)), id);
    }

    /** asks for a code and reads it from base.msg, as the screens show it */
    private String validCode(String phone, String type) throws InterruptedException {
        LMessage msg = user(Common.URL_QUERY_VALIDCODE, new GetAuthCodeReq(phone, type), UserHandler.GET_AUTH_CODE);
        assertEquals(msg.getStr(), 0, msg.getArg1());
        Matcher m = CODE.matcher(msg.getStr());
        assertTrue("code in the message: " + msg.getStr(), m.find());
        return m.group(1);
    }

    @Test
    public void registerWithCodeThenLogIn() throws Exception {
        String phone = newPhone();
        String pwd = MD5.computeOnce("secret1");
        String code = validCode(phone, REGISTER_TYPE);

        LMessage reg = user(Common.URL_REGISITER, new RegisterReq(phone, pwd, code, "0", ""), UserHandler.REGISTER);
        assertEquals(reg.getStr(), 0, reg.getArg1());
        FinLoginResp regResp = (FinLoginResp) reg.getObj();
        String userId = regResp.data.getUserId();
        assertFalse(userId == null || userId.isEmpty());
        assertEquals(phone, regResp.data.getMobile());

        LMessage login = user(Common.URL_LOGIN, new LoginReq(pwd, phone), UserHandler.LOGIN);
        assertEquals(login.getStr(), 0, login.getArg1());
        assertEquals(userId, ((FinLoginResp) login.getObj()).data.getUserId());

        // the code was used up: registering again with it is refused
        LMessage again = user(Common.URL_REGISITER, new RegisterReq(newPhone(), pwd, code, "0", ""), UserHandler.REGISTER);
        assertEquals(1, again.getArg1());
    }

    @Test
    public void wrongPasswordIsRefusedWithItsMessage() throws Exception {
        String phone = newPhone();
        String code = validCode(phone, REGISTER_TYPE);
        user(Common.URL_REGISITER, new RegisterReq(phone, MD5.computeOnce("right"), code, "0", ""), UserHandler.REGISTER);

        LMessage login = user(Common.URL_LOGIN, new LoginReq(MD5.computeOnce("wrong"), phone), UserHandler.LOGIN);
        assertEquals(1, login.getArg1());
        assertEquals("密码错误", login.getStr());

        LMessage unknown = user(Common.URL_LOGIN, new LoginReq(MD5.computeOnce("right"), newPhone()), UserHandler.LOGIN);
        assertEquals(1, unknown.getArg1());
        assertEquals("该手机号尚未注册", unknown.getStr());
    }

    @Test
    public void wrongCodeIsRefusedWithItsMessage() throws Exception {
        String phone = newPhone();
        String code = validCode(phone, REGISTER_TYPE);
        String wrong = code.equals("123456") ? "654321" : "123456";

        LMessage reg = user(Common.URL_REGISITER, new RegisterReq(phone, MD5.computeOnce("pw"), wrong, "0", ""), UserHandler.REGISTER);
        assertEquals(1, reg.getArg1());
        assertEquals("验证码错误", reg.getStr());

        // no code asked for this phone at all
        LMessage none = user(Common.URL_REGISITER, new RegisterReq(newPhone(), MD5.computeOnce("pw"), "123456", "0", ""), UserHandler.REGISTER);
        assertEquals(1, none.getArg1());
        assertEquals("请先获取验证码", none.getStr());
    }

    @Test
    public void resetPasswordChangesWhatLoginAccepts() throws Exception {
        String phone = newPhone();
        user(Common.URL_REGISITER, new RegisterReq(phone, MD5.computeOnce("old"), validCode(phone, REGISTER_TYPE), "0", ""), UserHandler.REGISTER);

        LMessage reset = user(Common.URL_RESET_PWD, new FindPwdReq(phone, MD5.computeOnce("new"), validCode(phone, "951plk951")), UserHandler.FIND_PWD);
        assertEquals(reset.getStr(), 0, reset.getArg1());

        assertEquals(1, user(Common.URL_LOGIN, new LoginReq(MD5.computeOnce("old"), phone), UserHandler.LOGIN).getArg1());
        assertEquals(0, user(Common.URL_LOGIN, new LoginReq(MD5.computeOnce("new"), phone), UserHandler.LOGIN).getArg1());
    }

    @Test
    public void uploadReturnsUrlsThatCanBeFetched() throws Exception {
        byte[] first = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5};
        byte[] second = {(byte) 0xFF, (byte) 0xD8, 9, 8, 7};
        List<LReqFile> files = new ArrayList<LReqFile>();
        files.add(new LReqFile("a.jpg", write("a", first), LReqFileType.JPEG));
        files.add(new LReqFile("b.jpg", write("b", second), LReqFileType.JPEG));
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "image");

        // the host fixed in the app's code, mapped to 127.0.0.1 by stubs/hosts
        LReqEntity entity = new LReqEntity(Common.APP_UPLOAD_IMAGE_URL, params, null, files, LReqEncode.UTF8);
        UploadImageHandler handler = new UploadImageHandler((LActivity) null);
        LMessage msg = call(handler, entity, UploadImageHandler.UPLOAD_IMAGE_HANDLER);
        assertEquals(msg.getStr(), 0, msg.getArg1());
        UploadImageResult result = (UploadImageResult) msg.getObj();
        assertEquals(2, result.urls.size());
        assertEquals(2, result.minUrls.size());
        assertArrayEquals(first, fetch(result.urls.get(0)));
        assertArrayEquals(second, fetch(result.urls.get(1)));
    }

    private static File write(String name, byte[] bytes) throws Exception {
        File f = File.createTempFile("upload-" + name, ".jpg");
        f.deleteOnExit();
        FileOutputStream out = new FileOutputStream(f);
        out.write(bytes);
        out.close();
        return f;
    }

    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, conn.getResponseCode());
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toByteArray();
    }
}
