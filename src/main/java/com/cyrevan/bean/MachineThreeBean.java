/*
 * Holds one record read from JSON by Gson, whose id, name and mobile fields accept several server
 * key names through alternate mappings, so one class serves all the record kinds those names
 * cover. Every field starts as an empty string, zero or an empty list, and keys missing from the
 * JSON keep those defaults because Gson runs the implicit no-argument constructor. getHalfMobile
 * derives a masked phone number for display.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MachineThreeBean implements Serializable {

    // id maxLength="32" 驾驶员ID、农场ID、农机站ID的字段名不一样，但是他们放到一个查询条件必定会有两个id字段，在信息类型，已经分得出
    @Expose
    @SerializedName(value = "id", alternate = {"driverId", "farmId", "stationId"})
    public String id = "";

    // name maxLength="32" 驾驶员名字、农场名字、农机站名字
    @Expose
    @SerializedName(value = "name", alternate = {"driverName", "farmName", "stationName"})
    public String name = "";

    // mobile maxLength="11" 驾驶员手机、农场手机、农机站手机
    @Expose
    // 服务端的字段名因数据类型而不同，用alternate统一映射
    @SerializedName(value = "mobile", alternate = {"farmMobile", "stationMobile"})
    public String mobile = "";
    @Expose
    public String views = ""; // 浏览量

    @Expose
    public double valat = 0; // 指定经度

    @Expose
    public double lalong = 0; // 指定纬度
    @Expose
    public String distance = ""; // 距离

    @Expose
    public long sequence = 0;// 顺序
    @Expose
    public String uid = ""; // uid

    // ====== 驾驶员 ======
    @Expose
    public double area = 0; // 擅长的服务面积（亩）
    @Expose
    public String contactName = ""; // 农场联系人
    @Expose
    public String machineName = ""; // 机名称
    @Expose
    public ArrayList<String> brandNames = new ArrayList<>(); // 农机品牌1/农机品牌2/.../农机品牌n
    @Expose
    public String cropId = "";  // 擅长作业小麦
    @Expose
    public String typeId = "";
    @Expose
    public String hpId = "";
    @Expose
    public String driveId = "";
    @Expose
    public String version = "";
    @Expose
    public int crossArea = 0;
    @Expose
    public double number = 0;  // 模拟
    @Expose
    public double priceLeft = 0; // 模拟
    @Expose
    public double priceRight = 0; // 模拟
    @Expose
    public String contact = "";
    @Expose
    public ArrayList<String> brandIds  = new ArrayList<>();

    /**
     * Replaces the characters at indices 3 to 6 with asterisks and keeps the rest, so 12345678901
     * becomes 123****8901. The length check guarantees index 6 exists; a null or shorter value
     * comes back unmasked instead of throwing StringIndexOutOfBoundsException.
     */
    public String getHalfMobile() {
        // 号码过短时无法遮挡中间四位，原样返回
        if (mobile == null || mobile.length() < 7) {
            return mobile;
        }
        StringBuffer sb = new StringBuffer(mobile);
        sb.setCharAt(3, '*');
        sb.setCharAt(4, '*');
        sb.setCharAt(5, '*');
        sb.setCharAt(6, '*');
        return sb.toString();
    }

}
