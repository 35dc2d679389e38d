// Stand-in for the app's backend server: its state, kept in memory and seeded from
// stubs/server/data.json, and every /api/<name> call of the app computed from that state and the
// request. Answers use the envelope {"rlt_code", "rlt_msg", "data"}; "HH0000" is success.
package standin.server;

import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import standin.server.AppServer.Part;
import standin.server.AppServer.Req;

import static standin.server.AppServer.m;

class Store {

    /** 上传文件和图片的对外地址所用的主机(代码里出现过的主机之一) */
    static final String HOST = "https://www.app-server.example";
    static final long DAY = 24L * 3600 * 1000;
    static final long SMS_VALID = 5 * 60 * 1000;
    static final long ONLINE = 15 * 60 * 1000;

    // ------------------------------------------------------------ 数据(data.json 用 Gson 装入)

    static class City {
        long id;
        String name;
    }

    static class Type {
        long id;
        long cityId;
        String name;
    }

    static class User {
        long id;
        String mobile = "", password = "", nickname = "", headimgurl = "", qqOpenid = "", wxOpenid = "";
        String idCard = "", viewPassword = "", cashOpenid = "", cashNickname = "", cashImgurl = "";
        // 完善资料时可选填的码
        String code = "";
        int sex, age;
        long cityId, createTime, balanceTime, lastSeen;
        double balance, amount, cashSum, voidSum;

        boolean complete() {
            return !nickname.isEmpty() && (sex == 1 || sex == 2) && age > 0 && cityId > 0;
        }
    }

    static class Video {
        long id, cityId, typeId, sellerId;
        String name = "", mealName = "", sellerName = "", headimgurl = "", sellerAddress = "", mobile = "";
        String videoImage = "", videoUrl = "";
        double latitude, longitude, profit, amount, seeFee, videoLength;
        int praiseNum, seeAmount;
    }

    static class Coupon {
        long id, videoId;
        int couponType, stock;
        double money;
        String name = "", remark = "", valideTime = "";
    }

    static class Post {
        long id, userId, cityId, cateId, createTime;
        String title = "", content = "", mobile = "", qq = "", videoUrl = "", videoImage = "", status = "0";
        double videoLength;
        int shareTimes;
        boolean deleted;
        List<String> imgList = new ArrayList<>();
        Set<Long> likers = new HashSet<>();
        List<Comment> comments = new ArrayList<>();
    }

    static class Comment {
        long id, userId, createTime;
        String content;
        List<Reply> replies = new ArrayList<>();
    }

    static class Reply {
        long userId, createTime;
        String content;
    }

    static class Bill {
        long userId, createTime;
        int tranType;
        double amount;
        String remark;
    }

    static class Cash {
        String appid, secret;
        double moneyLimit;
        int numLimit, profitInvalid;
    }

    static class Review {
        int seconds;
        List<String> bannedWords = new ArrayList<>();
    }

    static class Data {
        long defaultCityId;
        List<City> cities;
        List<Type> videoTypes, postTypes;
        Map<String, String> pictures, ads, version;
        List<User> users;
        List<Bill> bills;
        List<Video> videos;
        List<Coupon> coupons;
        List<Post> posts;
        Cash cash;
        Review review;
        String rule, agreement;
    }

    // ------------------------------------------------------------ 运行中才有的状态

    static class Upload {
        String type;
        byte[] bytes;
    }

    static class Sms {
        String code;
        long time;
    }

    /** 一个用户看一个视频: 次数、最近一次(顺序号)、收益是否已领 */
    static class Watch {
        long userId, videoId, time, seq;
        int times;
        boolean paid;
    }

    static class Collect {
        long userId, videoId;
    }

    static class UserCoupon {
        long id, userId, couponId, createTime;
        int status;
    }

    static class Msg {
        long userId, time;
        String name;
    }

    final Data d;
    final Map<String, Long> tokens = new HashMap<>();
    /** 第三方登录后尚未绑定手机号: token -> {authType, openid} */
    final Map<String, String[]> pendingAuth = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Set<String> likes = new HashSet<>();
    final List<Collect> collects = new ArrayList<>();
    final List<Watch> watches = new ArrayList<>();
    final List<UserCoupon> userCoupons = new ArrayList<>();
    final List<Msg> msgs = new ArrayList<>();
    final List<Map<String, Object>> adRequests = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    long seq, nextUpload, nextComment, nextUserCoupon, nextUser, nextContent;

    /**
     * Unlike the real backend, this stub keeps every account, token, post, bill, watch record and
     * upload only in memory: each real start reloads data.json, and anything the app changed is
     * lost once stop() runs.
     */
    Store(File dataFile) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            d = new Gson().fromJson(in, Data.class);
        }
        long t = now();
        for (Map.Entry<String, String> e : d.pictures.entrySet()) {
            // Each seeded picture is a 240-pixel square PNG of one solid colour taken from
            // data.json, not a real photo or logo.
            put(e.getKey(), "image/png", png(Integer.parseInt(e.getValue().substring(1), 16)));
        }
        for (User u : d.users) {
            u.createTime = t;
            u.balanceTime = t;
            nextUser = Math.max(nextUser, u.id);
        }
        for (int i = 0; i < d.bills.size(); i++) {
            d.bills.get(i).createTime = t - (d.bills.size() - i) * 3600_000L;
        }
        for (Video v : d.videos) {
            nextContent = Math.max(nextContent, v.id);
        }
        for (int i = 0; i < d.posts.size(); i++) {
            Post p = d.posts.get(i);
            p.createTime = t - (d.posts.size() - i) * 3600_000L;
            nextContent = Math.max(nextContent, p.id);
        }
        publishVersion(d.version.get("androidNo"));
    }

    /** 新版本号和它的安装包(一个含版本说明、不压缩、有几 KB 大的 zip, 不是能装的包) */
    void publishVersion(String androidNo) {
        d.version.put("androidNo", androidNo);
        String name = "lqb-" + androidNo + ".apk";
        d.version.put("uploadUrl", "/files/" + name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.setLevel(Deflater.NO_COMPRESSION);
                zip.putNextEntry(new ZipEntry("assets/version.txt"));
                zip.write(("lqb " + androidNo + "\n").getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("assets/padding"));
                zip.write(new byte[4096]);
            }
            put(name, "application/vnd.android.package-archive", out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 墙上时间(用 Date, 不受测试框架对 System.currentTimeMillis 的改写影响) */
    static long now() {
        return new Date().getTime();
    }

    // ------------------------------------------------------------ 应答

    /** 拒绝: 抛出后由 call() 变成应答 */
    static class No extends RuntimeException {
        final String code;
        final Object data;

        No(String code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    static No no(String code, String msg) {
        return new No(code, msg, null);
    }

    static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> r = m("rlt_code", "HH0000", "rlt_msg", msg);
        if (data != null) {
            r.put("data", data);
        }
        return r;
    }

    Map<String, Object> call(String name, Req r) {
        for (Post p : d.posts) {
            review(p);
        }
        try {
            switch (name) {
                // 账号
                case "smsCodeSend": return smsCodeSend(r);
                case "register": return register(r);
                case "passwordLogin": return passwordLogin(r);
                case "authLogin": return authLogin(r);
                case "bindingMobilePwd": return bindingMobilePwd(r);
                case "forgetPwd": return forgetPwd(r);
                case "updatePwd": return updatePwd(r);
                case "bindOpenid": return bindOpenid(r);
                case "isCert": return isCert(r);
                case "idCardUpload": return idCardUpload(r);
                case "userCenter": return userCenter(r);
                case "updateUserInfo": return updateUserInfo(r);
                case "uploadImage": return uploadImage(r);
                // 城市、视频、优惠券
                case "cityQuery": return cityQuery();
                case "videoTypeQuery": return videoTypeQuery(r);
                case "videoList": return videoList(r);
                case "videoSearch": return videoSearch(r);
                case "myVideoAdd": return myVideoAdd(r);
                case "myVideoQuery": return myVideoQuery(r);
                case "videoProfit": return videoProfit(r);
                case "couponQuery": return couponQuery(r);
                case "couponReceive": return couponReceive(r);
                case "userCoupon": return userCoupon(r);
                case "useCoupon": return useCoupon(r);
                // 钱包
                case "userWallet": return userWallet(r);
                case "queryCashConfig": return queryCashConfig(r);
                case "userCash": return userCash(r);
                case "tranFlow": return tranFlow(r);
                // 其他
                case "useMessage": return useMessage(r);
                case "userOpinion": return userOpinion(r);
                case "addUserNeed": return addUserNeed(r);
                case "adQuery": return adQuery(r);
                case "getPlatformUser": return getPlatformUser(r);
                case "checkViewPassword": return checkViewPassword(r);
                case "sellerVideo": return sellerVideo(r);
                case "selectVideoUsers": return selectVideoUsers(r);
                case "checkVersion": return ok("成功", m("androidNo", d.version.get("androidNo"), "uploadUrl", d.version.get("uploadUrl")));
                case "queryRule": return ok("成功", m("rule", d.rule, "agreement", d.agreement));
                // 个人平台(Retrofit)
                case "personalTypeQuery": return personalTypeQuery(r);
                case "personalVideoList": return personalVideoList(r);
                case "personalVideoSearch": return personalVideoSearch(r);
                case "myPersonalVideo": return myPersonalVideo(r);
                case "videoDetail": return videoDetail(r);
                case "commentList": return commentList(r);
                case "commentAdd": return commentAdd(r);
                case "praiseVideo": return praiseVideo(r);
                case "shareCountAdd": return shareCountAdd(r);
                case "deleteContent": return deleteContent(r);
                case "releaseInfo": return releaseInfo(r);
                case "uploadImages": return uploadImages(r);
                case "uploadVideo": return uploadVideo(r);
                default: return null;
            }
        } catch (No e) {
            Map<String, Object> a = m("rlt_code", e.code, "rlt_msg", e.getMessage());
            if (e.data != null) {
                a.put("data", e.data);
            }
            return a;
        }
    }

    // ------------------------------------------------------------ 参数与查找

    User user(Req r) {
        Long id = tokens.get(r.get("token"));
        User u = id == null ? null : userById(id);
        if (u == null) {
            throw no("HH1001", "登录已失效，请重新登录");
        }
        u.lastSeen = now();
        settle(u);
        return u;
    }

    User optUser(Req r) {
        Long id = tokens.get(r.get("token"));
        return id == null ? null : userById(id);
    }

    User userById(long id) {
        for (User u : d.users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    User byMobile(String mobile) {
        for (User u : d.users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    static String need(Req r, String key, String msg) {
        String v = r.get(key);
        if (v.isEmpty()) {
            throw no("HH1011", msg);
        }
        return v;
    }

    static long num(Req r, String key, long def) {
        String v = r.get(key);
        if (v.isEmpty() || v.equals("null")) {
            return def;
        }
        try {
            return (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw no("HH1011", "参数" + key + "不正确");
        }
    }

    static double money(Req r, String key) {
        try {
            return Double.parseDouble(r.get(key));
        } catch (NumberFormatException e) {
            throw no("HH1011", "金额不正确");
        }
    }

    static String mobile(Req r) {
        String m = r.get("mobile");
        if (!m.matches("1[3-9]\\d{9}")) {
            throw no("HH1008", "手机号格式不正确");
        }
        return m;
    }

    static String password(Req r, String key) {
        String p = r.get(key);
        if (p.length() < 6) {
            throw no("HH1011", "密码长度不能少于6位");
        }
        return p;
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** 金额文字: 30.0 -> "30", 0.5 -> "0.5" */
    static String yuan(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(round2(v));
    }

    static String abs(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? (path == null ? "" : path) : HOST + path;
    }

    City city(long id) {
        for (City c : d.cities) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** 没有或不认识的城市按默认城市算 */
    long effCity(long id) {
        return city(id) != null ? id : d.defaultCityId;
    }

    Video video(long id) {
        for (Video v : d.videos) {
            if (v.id == id) {
                return v;
            }
        }
        return null;
    }

    Video videoOf(Req r) {
        Video v = video(num(r, "videoId", -1));
        if (v == null) {
            throw no("HH2001", "视频不存在");
        }
        return v;
    }

    Post post(long id) {
        for (Post p : d.posts) {
            if (p.id == id && !p.deleted) {
                return p;
            }
        }
        return null;
    }

    /** 审核通过的帖子人人可见, 自己的帖子自己总能看到 */
    Post postOf(Req r, User u) {
        Post p = post(num(r, "videoId", -1));
        if (p == null || !("1".equals(p.status) || u != null && u.id == p.userId)) {
            throw no("HH5001", "内容不存在或已删除");
        }
        return p;
    }

    static <T> List<T> filter(List<T> all, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T t : all) {
            if (keep.test(t)) {
                out.add(t);
            }
        }
        return out;
    }

    static boolean has(String text, String key) {
        return text != null && text.contains(key);
    }

    /** 分页: currPage 从 1 起, pageSize 缺省用 def */
    static Map<String, Object> page(List<?> all, Req r, int def) {
        int size = (int) num(r, "pageSize", def);
        size = size > 0 ? size : def;
        int pg = (int) Math.max(1, num(r, "currPage", 1));
        int from = (int) Math.min((long) (pg - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        return m("total", all.size(), "list", new ArrayList<>(all.subList(from, to)));
    }

    void msg(long userId, String text) {
        Msg x = new Msg();
        x.userId = userId;
        x.name = text;
        x.time = now();
        msgs.add(x);
    }

    String newToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        return t;
    }

    /** 登录类应答的 data: token 与城市(未选城市的按默认城市) */
    Map<String, Object> loginData(User u, String token) {
        long c = effCity(u.cityId);
        return m("token", token, "cityId", c, "cityName", city(c).name);
    }

    /** 余额超过 profitInvalid 天未变动即清空, 计入过期金额 */
    void settle(User u) {
        if (u.balance > 0 && now() - u.balanceTime > d.cash.profitInvalid * DAY) {
            msg(u.id, "您的余额" + yuan(u.balance) + "元因" + d.cash.profitInvalid + "天未变动已清空");
            u.voidSum = round2(u.voidSum + u.balance);
            u.balance = 0;
            u.balanceTime = now();
        }
    }

    /** 待审核的帖子过了审核时间即出结果: 含禁用词的拒绝, 其余通过 */
    void review(Post p) {
        if (!"0".equals(p.status) || p.deleted || now() - p.createTime < d.review.seconds * 1000L) {
            return;
        }
        boolean bad = false;
        for (String w : d.review.bannedWords) {
            bad |= has(p.title, w) || has(p.content, w);
        }
        p.status = bad ? "2" : "1";
        msg(p.userId, "您发布的《" + p.title + "》" + (bad ? "未通过审核" : "已通过审核"));
    }

    // ------------------------------------------------------------ 上传

    void put(String name, String type, byte[] bytes) {
        Upload u = new Upload();
        u.type = type;
        u.bytes = bytes;
        uploads.put(name, u);
    }

    /** 存下一个上传的文件, 返回它的对外地址 */
    String store(Part p) {
        String fn = p.filename;
        try {
            fn = URLDecoder.decode(fn, "UTF-8");
        } catch (Exception ignored) {
            // 文件名不是 URL 编码的, 按原样用
        }
        String ext = fn.contains(".") ? fn.substring(fn.lastIndexOf('.') + 1).toLowerCase() : "";
        if (!ext.matches("[a-z0-9]{1,5}")) {
            ext = "bin";
        }
        String name = "up" + (++nextUpload) + "." + ext;
        put(name, typeOf(ext, p.type), p.bytes);
        return HOST + "/files/" + name;
    }

    static String typeOf(String ext, String given) {
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "mp4": return "video/mp4";
            default: return given == null || given.contains("*") ? "application/octet-stream" : given;
        }
    }

    /** 纯色 PNG 占位图 */
    static byte[] png(int rgb) {
        int w = 240;
        BufferedImage img = new BufferedImage(w, w, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[w * w];
        Arrays.fill(px, rgb);
        img.setRGB(0, 0, w, w, px, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** MP4 时长(秒): 读 mvhd 盒的 timescale 与 duration; 不是 MP4 时为 0 */
    static double mp4Seconds(byte[] b) {
        for (int i = 0; i + 32 < b.length; i++) {
            if (b[i] == 'm' && b[i + 1] == 'v' && b[i + 2] == 'h' && b[i + 3] == 'd') {
                boolean v1 = b[i + 4] == 1;
                long scale = be(b, i + (v1 ? 24 : 16), 4);
                long dur = be(b, i + (v1 ? 28 : 20), v1 ? 8 : 4);
                return scale > 0 ? Math.round(dur * 10.0 / scale) / 10.0 : 0;
            }
        }
        return 0;
    }

    static long be(byte[] b, int at, int n) {
        long v = 0;
        for (int i = 0; i < n && at + i < b.length; i++) {
            v = (v << 8) | (b[at + i] & 0xff);
        }
        return v;
    }

    // ------------------------------------------------------------ 账号

    Map<String, Object> smsCodeSend(Req r) {
        String mobile = mobile(r);
        int type = (int) num(r, "codeType", -1);
        if (type < 0 || type > 2) {
            throw no("HH1011", "参数codeType不正确");
        }
        if (type == 0 && byMobile(mobile) != null) {
            throw no("HH1005", "该手机号已注册");
        }
        if (type == 1 && byMobile(mobile) == null) {
            throw no("HH1007", "该手机号未注册");
        }
        Sms s = new Sms();
        // No text message is sent: the six-digit code is only printed to the log and kept for
        // checkSms and lastSmsCode, whereas a real SMS service delivers it to the phone.
        s.code = String.format("%06d", random.nextInt(1000000));
        s.time = now();
        sms.put(mobile + "#" + type, s);
        lastSms.put(mobile, s.code);
        AppServer.log("SMS to " + mobile + " (codeType " + type + "): " + s.code);
        return ok("发送成功", null);
    }

    /** 核对并用掉验证码 */
    void checkSms(String mobile, int type, String code) {
        Sms s = sms.get(mobile + "#" + type);
        if (s == null || !s.code.equals(code) || now() - s.time > SMS_VALID) {
            throw no("HH1006", "验证码错误或已过期");
        }
        sms.remove(mobile + "#" + type);
    }

    User newUser(String mobile, String password) {
        User u = new User();
        u.id = ++nextUser;
        u.mobile = mobile;
        u.password = password;
        u.createTime = now();
        u.balanceTime = u.createTime;
        d.users.add(u);
        msg(u.id, "欢迎注册，完善资料后即可观看视频赚零钱");
        return u;
    }

    Map<String, Object> register(Req r) {
        String mobile = mobile(r);
        String pw = password(r, "password");
        if (byMobile(mobile) != null) {
            throw no("HH1005", "该手机号已注册");
        }
        checkSms(mobile, 0, r.get("smsCode"));
        User u = newUser(mobile, pw);
        return ok("注册成功", m("token", newToken(u)));
    }

    Map<String, Object> passwordLogin(Req r) {
        User u = byMobile(r.get("mobile"));
        if (u == null || !u.password.equals(r.get("password"))) {
            throw no("HH1004", "手机号或密码错误");
        }
        u.lastSeen = now();
        return ok("登录成功", loginData(u, newToken(u)));
    }

    static String openidKind(long authType) {
        if (authType == 1) {
            return "QQ";
        }
        if (authType == 2) {
            return "微信";
        }
        throw no("HH1011", "参数authType不正确");
    }

    User byOpenid(long authType, String openid) {
        for (User u : d.users) {
            if ((authType == 1 ? u.qqOpenid : u.wxOpenid).equals(openid)) {
                return u;
            }
        }
        return null;
    }

    void bind(User u, long authType, String openid) {
        User owner = byOpenid(authType, openid);
        String mine = authType == 1 ? u.qqOpenid : u.wxOpenid;
        if (owner != null && owner != u) {
            throw no("HH1010", "该" + openidKind(authType) + "账号已绑定其他账号");
        }
        if (!mine.isEmpty() && !mine.equals(openid)) {
            throw no("HH1010", "该账号已绑定其他" + openidKind(authType) + "账号");
        }
        if (authType == 1) {
            u.qqOpenid = openid;
        } else {
            u.wxOpenid = openid;
        }
    }

    Map<String, Object> authLogin(Req r) {
        long type = num(r, "authType", 1);
        openidKind(type);
        String openid = need(r, "openid", "授权信息不完整");
        User u = byOpenid(type, openid);
        if (u == null) {
            String t = UUID.randomUUID().toString().replace("-", "");
            pendingAuth.put(t, new String[]{String.valueOf(type), openid});
            throw new No("HH1009", "该" + openidKind(type) + "账号尚未绑定手机号，请先绑定", m("token", t));
        }
        u.lastSeen = now();
        Map<String, Object> data = loginData(u, newToken(u));
        if (!u.complete()) {
            throw new No("HH1002", "请先完善个人资料", data);
        }
        if (u.idCard.isEmpty()) {
            throw new No("HH1003", "请先完成实名认证", data);
        }
        return ok("登录成功", data);
    }

    Map<String, Object> bindingMobilePwd(Req r) {
        String token = r.get("token");
        String[] auth = pendingAuth.get(token);
        if (auth == null) {
            throw no("HH1001", "授权已失效，请重新登录");
        }
        String mobile = mobile(r);
        String pw = password(r, "password");
        checkSms(mobile, 2, r.get("smsCode"));
        User u = byMobile(mobile);
        if (u != null && !u.password.equals(pw)) {
            throw no("HH1004", "该手机号已注册，密码错误");
        }
        if (u == null) {
            u = newUser(mobile, pw);
        }
        bind(u, Long.parseLong(auth[0]), auth[1]);
        pendingAuth.remove(token);
        tokens.put(token, u.id);
        return ok("绑定成功", null);
    }

    Map<String, Object> forgetPwd(Req r) {
        String mobile = mobile(r);
        String pw = password(r, "password");
        User u = byMobile(mobile);
        if (u == null) {
            throw no("HH1007", "该手机号未注册");
        }
        checkSms(mobile, 1, r.get("smsCode"));
        u.password = pw;
        return ok("密码已重置", null);
    }

    Map<String, Object> updatePwd(Req r) {
        User u = user(r);
        if (!u.password.equals(r.get("oldPwd"))) {
            throw no("HH1004", "原密码错误");
        }
        u.password = password(r, "newPwd");
        return ok("密码修改成功", null);
    }

    Map<String, Object> bindOpenid(Req r) {
        User u = user(r);
        long type = num(r, "authType", 1);
        openidKind(type);
        bind(u, type, need(r, "openid", "授权信息不完整"));
        return ok("绑定成功", null);
    }

    Map<String, Object> isCert(Req r) {
        User u = user(r);
        String token = r.get("token");
        if (!u.complete()) {
            throw new No("HH1002", "请先完善个人资料", loginData(u, token));
        }
        if (u.idCard.isEmpty()) {
            throw new No("HH1003", "请先完成实名认证", loginData(u, token));
        }
        return ok("已认证", null);
    }

    Map<String, Object> idCardUpload(Req r) {
        User u = user(r);
        Part p = r.file("file");
        if (p == null || p.bytes.length == 0) {
            throw no("HH6001", "请上传身份证照片");
        }
        // Any non-empty file is accepted as the ID card photo: the stub stores it and reports the
        // certification as passed at once, without looking at the picture.
        u.idCard = store(p);
        msg(u.id, "实名认证已通过");
        return ok("上传成功", null);
    }

    Map<String, Object> userCenter(Req r) {
        User u = user(r);
        City c = city(u.cityId);
        int seen = filter(watches, w -> w.userId == u.id).size();
        int collected = filter(collects, x -> x.userId == u.id).size();
        return ok("成功", m("id", u.id, "headimgurl", abs(u.headimgurl), "nickname", u.nickname, "sex", u.sex,
                "age", u.age, "cityName", c == null ? "" : c.name, "cityId", u.cityId, "mobile", u.mobile,
                "createTime", u.createTime, "seeNum", seen, "collectNum", collected,
                "wxOpenid", u.wxOpenid, "qqOpenid", u.qqOpenid));
    }

    Map<String, Object> updateUserInfo(Req r) {
        User u = user(r);
        String name = need(r, "name", "请填写用户昵称");
        long sex = num(r, "sex", 0);
        long age = num(r, "age", 0);
        long cityId = num(r, "cityId", 0);
        if (sex != 1 && sex != 2) {
            throw no("HH1011", "请选择性别");
        }
        if (age < 0 || age > 150) {
            throw no("HH1011", "年龄不正确");
        }
        if (city(cityId) == null) {
            throw no("HH1011", "请选择城市");
        }
        boolean was = u.complete();
        u.nickname = name;
        u.sex = (int) sex;
        u.age = (int) age;
        u.cityId = cityId;
        if (!r.get("imageUrl").isEmpty()) {
            u.headimgurl = r.get("imageUrl");
        }
        if (!r.get("code").isEmpty()) {
            u.code = r.get("code");
        }
        if (!was && u.complete()) {
            msg(u.id, "个人资料已完善");
        }
        return ok("保存成功", null);
    }

    Map<String, Object> uploadImage(Req r) {
        user(r);
        Part p = r.file("headimg");
        if (p == null || p.bytes.length == 0) {
            throw no("HH6001", "请选择头像图片");
        }
        return ok("上传成功", m("imageUrl", store(p)));
    }

    // ------------------------------------------------------------ 城市、视频、优惠券

    Map<String, Object> cityQuery() {
        List<Object> list = new ArrayList<>();
        for (City c : d.cities) {
            list.add(m("id", c.id, "name", c.name));
        }
        return ok("成功", list);
    }

    /** 某城市的分类, 前面加一个 id 为 0 的总栏目 */
    List<Object> types(List<Type> all, long cityId, String first) {
        List<Object> list = new ArrayList<>();
        list.add(m("id", 0, "name", first));
        for (Type t : all) {
            if (t.cityId == cityId) {
                list.add(m("id", t.id, "name", t.name));
            }
        }
        return list;
    }

    Map<String, Object> videoTypeQuery(Req r) {
        return ok("成功", types(d.videoTypes, effCity(num(r, "cityId", 0)), "全部"));
    }

    boolean expired(Coupon c) {
        return LocalDate.now().isAfter(LocalDate.parse(c.valideTime));
    }

    int claimed(Coupon c) {
        return filter(userCoupons, x -> x.couponId == c.id).size();
    }

    UserCoupon claimOf(User u, Coupon c) {
        for (UserCoupon x : userCoupons) {
            if (x.userId == u.id && x.couponId == c.id) {
                return x;
            }
        }
        return null;
    }

    /** 这个用户还能从这个视频领的券(未领、未过期、有余量) */
    List<Coupon> claimable(Video v, User u) {
        return filter(d.coupons, c -> c.videoId == v.id && !expired(c) && claimed(c) < c.stock
                && (u == null || claimOf(u, c) == null));
    }

    Watch watch(User u, Video v) {
        for (Watch w : watches) {
            if (w.userId == u.id && w.videoId == v.id) {
                return w;
            }
        }
        return null;
    }

    boolean collected(User u, Video v) {
        return u != null && !filter(collects, x -> x.userId == u.id && x.videoId == v.id).isEmpty();
    }

    /** 广告视频 VideoBean; isLike/isCollection/isAbleCoupon 按请求的用户算 */
    Map<String, Object> videoBean(Video v, User u) {
        int coupons = 0;
        for (UserCoupon x : userCoupons) {
            Coupon c = coupon(x.couponId);
            coupons += c != null && c.videoId == v.id ? 1 : 0;
        }
        return m("id", v.id, "name", v.name, "mealName", v.mealName, "cityId", v.cityId, "profit", v.profit,
                "seeFee", v.seeFee, "amount", v.amount, "videoLength", v.videoLength, "videoImage", v.videoImage,
                "videoUrl", v.videoUrl, "sellerName", v.sellerName, "headimgurl", abs(v.headimgurl),
                "sellerAddress", v.sellerAddress, "latitude", v.latitude, "longitude", v.longitude,
                "mobile", v.mobile, "praiseNum", v.praiseNum,
                "isLike", u != null && likes.contains(u.id + ":" + v.id) ? 1 : 0,
                "isCollection", collected(u, v) ? 1 : 0,
                "isAbleCoupon", claimable(v, u).size(), "seeAmount", v.seeAmount,
                // 我的广告里 shareNum 显示在"收藏"一栏: 被收藏次数
                "shareNum", filter(collects, x -> x.videoId == v.id).size(), "receiveNum", coupons);
    }

    List<Object> videoBeans(List<Video> list, User u) {
        List<Object> out = new ArrayList<>();
        for (Video v : list) {
            out.add(videoBean(v, u));
        }
        return out;
    }

    Map<String, Object> videoList(Req r) {
        User u = optUser(r);
        long city = effCity(num(r, "cityId", 0));
        long type = num(r, "videoTypeId", 0);
        return ok("成功", page(videoBeans(filter(d.videos, v -> v.cityId == city && (type == 0 || v.typeId == type)), u), r, 10));
    }

    Map<String, Object> videoSearch(Req r) {
        User u = optUser(r);
        long city = effCity(num(r, "cityId", 0));
        String key = r.get("searchKey");
        return ok("成功", page(videoBeans(filter(d.videos, v -> v.cityId == city
                && (has(v.name, key) || has(v.mealName, key) || has(v.sellerName, key))), u), r, 10));
    }

    Map<String, Object> myVideoAdd(Req r) {
        User u = user(r);
        Video v = videoOf(r);
        long type = num(r, "videoType", -1);
        if (type == 2) {
            if (!likes.add(u.id + ":" + v.id)) {
                throw no("HH2007", "您已经点过赞啦");
            }
            v.praiseNum++;
            return ok("点赞成功", null);
        }
        if (type == 1) {
            if (collected(u, v)) {
                throw no("HH2008", "您已经收藏过啦");
            }
            Collect c = new Collect();
            c.userId = u.id;
            c.videoId = v.id;
            collects.add(c);
            return ok("收藏成功", null);
        }
        throw no("HH1011", "参数videoType不正确");
    }

    Map<String, Object> myVideoQuery(Req r) {
        User u = user(r);
        long type = num(r, "videoType", 0);
        List<Video> list = new ArrayList<>();
        if (type == 1) {
            for (int i = collects.size() - 1; i >= 0; i--) {
                if (collects.get(i).userId == u.id) {
                    list.add(video(collects.get(i).videoId));
                }
            }
        } else {
            List<Watch> mine = filter(watches, w -> w.userId == u.id);
            mine.sort(Comparator.comparingLong((Watch w) -> w.seq).reversed());
            for (Watch w : mine) {
                list.add(video(w.videoId));
            }
        }
        String key = r.get("keyword");
        return ok("成功", page(videoBeans(filter(list, v -> has(v.name, key) || has(v.mealName, key)
                || has(v.sellerName, key)), u), r, 10));
    }

    Map<String, Object> videoProfit(Req r) {
        User u = user(r);
        long id = num(r, "videoId", -1);
        if (video(id) == null && post(id) != null) {
            throw no("HH2003", "该内容没有收益");
        }
        Video v = videoOf(r);
        // 看完一次: 记入观看历史和次数
        Watch w = watch(u, v);
        if (w == null) {
            w = new Watch();
            w.userId = u.id;
            w.videoId = v.id;
            watches.add(w);
        }
        w.times++;
        w.time = now();
        w.seq = ++seq;
        v.seeAmount++;
        double money = money(r, "money");
        if (w.paid) {
            throw no("HH2002", "该视频的收益已领取过");
        }
        if (v.profit <= 0) {
            throw no("HH2003", "该视频没有收益");
        }
        if (Math.abs(money - v.profit) > 0.001) {
            throw no("HH2004", "收益金额不符");
        }
        if (v.seeFee + v.profit > v.amount + 0.001) {
            throw no("HH2003", "该视频的收益已发完");
        }
        w.paid = true;
        v.seeFee = round2(v.seeFee + v.profit);
        u.balance = round2(u.balance + v.profit);
        u.amount = round2(u.amount + v.profit);
        u.balanceTime = now();
        Bill b = new Bill();
        b.userId = u.id;
        b.tranType = 1;
        b.amount = v.profit;
        b.remark = "观看视频《" + v.name + "》收益";
        b.createTime = now();
        d.bills.add(b);
        return ok("获得收益" + yuan(v.profit) + "元", null);
    }

    Coupon coupon(long id) {
        for (Coupon c : d.coupons) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    long remainingDays(Coupon c) {
        return Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(c.valideTime)));
    }

    Map<String, Object> couponQuery(Req r) {
        User u = user(r);
        List<Object> list = new ArrayList<>();
        for (Coupon c : claimable(videoOf(r), u)) {
            list.add(m("id", c.id, "videoId", c.videoId, "couponType", c.couponType, "remainingDays", remainingDays(c),
                    "money", c.money, "remark", c.remark, "name", c.name, "valideTime", c.valideTime));
        }
        return ok("成功", list);
    }

    Map<String, Object> couponReceive(Req r) {
        User u = user(r);
        Video v = videoOf(r);
        Coupon c = coupon(num(r, "couponId", -1));
        if (c == null || c.videoId != v.id) {
            throw no("HH2005", "优惠券不存在");
        }
        if (expired(c)) {
            throw no("HH2006", "优惠券已过期");
        }
        if (claimOf(u, c) != null) {
            throw no("HH2005", "您已领取过该优惠券");
        }
        if (claimed(c) >= c.stock) {
            throw no("HH2005", "优惠券已领完");
        }
        UserCoupon x = new UserCoupon();
        x.id = ++nextUserCoupon;
        x.userId = u.id;
        x.couponId = c.id;
        x.createTime = now();
        userCoupons.add(x);
        msg(u.id, "您领取了" + v.sellerName + "的" + c.name);
        return ok("领取成功", null);
    }

    Map<String, Object> userCoupon(Req r) {
        User u = user(r);
        String key = r.get("searchKey");
        List<Object> list = new ArrayList<>();
        for (int i = userCoupons.size() - 1; i >= 0; i--) {
            UserCoupon x = userCoupons.get(i);
            Coupon c = coupon(x.couponId);
            String merchant = video(c.videoId).sellerName;
            if (x.userId == u.id && (has(c.name, key) || has(merchant, key) || has(c.remark, key))) {
                list.add(m("id", x.id, "couponType", c.couponType, "money", c.money, "merchantName", merchant,
                        "name", c.name, "status", x.status, "remark", c.remark, "createTime", x.createTime,
                        "valideTime", c.valideTime, "isExpired", expired(c) ? 1 : 0, "remainingDays", remainingDays(c)));
            }
        }
        return ok("成功", page(list, r, 20));
    }

    Map<String, Object> useCoupon(Req r) {
        User u = user(r);
        long id = num(r, "couponId", -1);
        UserCoupon x = null;
        for (UserCoupon y : userCoupons) {
            x = y.id == id && y.userId == u.id ? y : x;
        }
        if (x == null) {
            throw no("HH2005", "优惠券不存在");
        }
        if (x.status == 1) {
            throw no("HH2006", "该优惠券已使用");
        }
        if (expired(coupon(x.couponId))) {
            throw no("HH2006", "优惠券已过期");
        }
        x.status = 1;
        return ok("使用成功", null);
    }

    // ------------------------------------------------------------ 钱包

    Map<String, Object> userWallet(Req r) {
        User u = user(r);
        long expires = u.balance > 0 ? u.balanceTime + d.cash.profitInvalid * DAY : 0;
        return ok("成功", m("balance", u.balance, "profitInvalid", d.cash.profitInvalid, "expirationTime", expires,
                "amount", u.amount, "cashSum", u.cashSum, "voidSum", u.voidSum, "cashOpenid", u.cashOpenid,
                "cashImgurl", abs(u.cashImgurl), "cashNickname", u.cashNickname,
                "moneyLimit", d.cash.moneyLimit, "numLimit", d.cash.numLimit));
    }

    Map<String, Object> queryCashConfig(Req r) {
        user(r);
        return ok("成功", m("appid", d.cash.appid, "secret", d.cash.secret));
    }

    static LocalDate day(long t) {
        return Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    Map<String, Object> userCash(Req r) {
        User u = user(r);
        if (u.cashOpenid.isEmpty()) {
            throw no("HH3004", "请先绑定提现微信");
        }
        if (u.idCard.isEmpty()) {
            throw new No("HH1003", "提现前请先完成实名认证", loginData(u, r.get("token")));
        }
        double money = money(r, "money");
        double times = money / d.cash.moneyLimit;
        if (money <= 0 || Math.abs(times - Math.round(times)) > 1e-6) {
            throw no("HH3003", "提现金额须为" + yuan(d.cash.moneyLimit) + "元的整数倍");
        }
        if (money > u.balance + 1e-6) {
            throw no("HH3001", "余额不足");
        }
        LocalDate today = LocalDate.now();
        if (filter(d.bills, b -> b.userId == u.id && b.tranType == 0 && day(b.createTime).equals(today)).size() >= d.cash.numLimit) {
            throw no("HH3002", "今日提现次数已用完，每天只能提现" + d.cash.numLimit + "次");
        }
        // The withdrawal completes on the spot: the balance drops, a bill is written and the
        // message says the money has arrived, but no transfer to WeChat is made.
        u.balance = round2(u.balance - money);
        u.cashSum = round2(u.cashSum + money);
        u.balanceTime = now();
        Bill b = new Bill();
        b.userId = u.id;
        b.tranType = 0;
        b.amount = money;
        b.remark = "提现到微信(" + u.cashNickname + ")";
        b.createTime = now();
        d.bills.add(b);
        msg(u.id, "您申请的" + yuan(money) + "元提现已到账");
        return ok("提现成功", null);
    }

    Map<String, Object> tranFlow(Req r) {
        User u = user(r);
        long type = num(r, "tranType", 1);
        List<Object> list = new ArrayList<>();
        for (int i = d.bills.size() - 1; i >= 0; i--) {
            Bill b = d.bills.get(i);
            if (b.userId == u.id && b.tranType == type) {
                list.add(m("remark", b.remark, "createTime", String.valueOf(b.createTime), "amount", b.amount));
            }
        }
        return ok("成功", page(list, r, 20));
    }

    // ------------------------------------------------------------ 消息、反馈、广告、商家

    Map<String, Object> useMessage(Req r) {
        User u = user(r);
        List<Object> list = new ArrayList<>();
        for (int i = msgs.size() - 1; i >= 0; i--) {
            if (msgs.get(i).userId == u.id) {
                list.add(m("name", msgs.get(i).name, "messageTime", String.valueOf(msgs.get(i).time)));
            }
        }
        return ok("成功", page(list, r, 20));
    }

    Map<String, Object> userOpinion(Req r) {
        User u = user(r);
        feedback.add(m("userId", u.id, "content", need(r, "content", "请填写反馈内容"), "time", now()));
        return ok("提交成功", null);
    }

    Map<String, Object> addUserNeed(Req r) {
        User u = user(r);
        adRequests.add(m("userId", u.id, "company", need(r, "company", "请填写单位名称"),
                "address", r.get("address"), "realName", need(r, "realName", "请填写联系人姓名"),
                "mobile", need(r, "mobile", "请填写联系人电话"), "time", now()));
        msg(u.id, "您的广告投放申请已提交，我们会尽快与您联系");
        return ok("提交成功", null);
    }

    Map<String, Object> adQuery(Req r) {
        String img = d.ads.get(String.valueOf(num(r, "adType", 0)));
        if (img == null) {
            throw no("HH7001", "暂无该类广告");
        }
        return ok("成功", m("imageurl", abs(img)));
    }

    Map<String, Object> getPlatformUser(Req r) {
        User me = user(r);
        long city = effCity(me.cityId);
        long since = now() - ONLINE;
        return ok("成功", m("lineTotal", filter(d.users, u -> u.lastSeen >= since).size(),
                "userTotal", d.users.size(),
                "cityUserTotal", filter(d.users, u -> effCity(u.cityId) == city).size()));
    }

    Map<String, Object> checkViewPassword(Req r) {
        User u = user(r);
        if (filter(d.videos, v -> v.sellerId == u.id).isEmpty()) {
            throw no("HH4002", "您还没有投放广告");
        }
        if (u.viewPassword.isEmpty() || !u.viewPassword.equals(r.get("viewPassword"))) {
            throw no("HH4001", "查看密码错误");
        }
        return ok("验证通过", null);
    }

    Map<String, Object> sellerVideo(Req r) {
        User u = user(r);
        return ok("成功", videoBeans(filter(d.videos, v -> v.sellerId == u.id), u));
    }

    Map<String, Object> selectVideoUsers(Req r) {
        User u = user(r);
        Video v = videoOf(r);
        if (v.sellerId != u.id) {
            throw no("HH2001", "只能查看自己投放的视频");
        }
        List<Watch> ws = filter(watches, w -> w.videoId == v.id);
        ws.sort(Comparator.comparingLong((Watch w) -> w.seq).reversed());
        List<Object> list = new ArrayList<>();
        for (Watch w : ws) {
            User x = userById(w.userId);
            String mob = x.mobile.length() == 11 ? x.mobile.substring(0, 3) + "****" + x.mobile.substring(7) : x.mobile;
            list.add(m("mobile", mob, "sex", x.sex, "age", x.age, "registerTime", String.valueOf(x.createTime),
                    "seeTimes", w.times));
        }
        return ok("成功", page(list, r, 1000));
    }

    // ------------------------------------------------------------ 个人平台

    Map<String, Object> postBean(Post p) {
        User a = userById(p.userId);
        int comments = 0;
        for (Comment c : p.comments) {
            comments += 1 + c.replies.size();
        }
        List<String> imgs = new ArrayList<>();
        for (String s : p.imgList) {
            imgs.add(abs(s));
        }
        return m("id", p.id, "userId", p.userId, "nickName", a.nickname, "userHeadImgUrl", abs(a.headimgurl),
                "title", p.title, "name", p.title, "content", p.content, "createTime", String.valueOf(p.createTime),
                "commentTimes", String.valueOf(comments), "praiseTimes", p.likers.size(),
                "shareTimes", String.valueOf(p.shareTimes), "mobile", p.mobile, "qq", p.qq, "cityId", p.cityId,
                "videoUrl", p.videoUrl, "videoImage", p.videoImage, "videoLength", p.videoLength,
                "imgList", imgs, "status", p.status);
    }

    /** 新的在前; byLikes 时赞多的在前 */
    Map<String, Object> posts(List<Post> list, Req r, boolean byLikes) {
        List<Post> sorted = new ArrayList<>(list);
        Collections.reverse(sorted);
        if (byLikes) {
            sorted.sort(Comparator.comparingInt((Post p) -> p.likers.size()).reversed());
        }
        List<Object> out = new ArrayList<>();
        for (Post p : sorted) {
            out.add(postBean(p));
        }
        return ok("成功", page(out, r, 10));
    }

    Map<String, Object> personalTypeQuery(Req r) {
        return ok("成功", types(d.postTypes, effCity(num(r, "cityId", 0)), "关注"));
    }

    /** cateId 0 是"关注"栏目: 全部分类, 按赞数排 */
    Map<String, Object> personalVideoList(Req r) {
        long city = effCity(num(r, "cityId", 0));
        long cate = num(r, "cateId", 0);
        return posts(filter(d.posts, p -> !p.deleted && "1".equals(p.status) && p.cityId == city
                && (cate == 0 || p.cateId == cate)), r, cate == 0);
    }

    Map<String, Object> personalVideoSearch(Req r) {
        long city = effCity(num(r, "cityId", 0));
        String key = r.get("searchKey");
        return posts(filter(d.posts, p -> !p.deleted && "1".equals(p.status) && p.cityId == city
                && (has(p.title, key) || has(p.content, key) || has(userById(p.userId).nickname, key))), r, false);
    }

    Map<String, Object> myPersonalVideo(Req r) {
        User u = user(r);
        return posts(filter(d.posts, p -> !p.deleted && p.userId == u.id), r, false);
    }

    Map<String, Object> videoDetail(Req r) {
        User u = optUser(r);
        Video v = video(num(r, "videoId", -1));
        return ok("成功", v != null ? videoBean(v, u) : postBean(postOf(r, u)));
    }

    Map<String, Object> commentList(Req r) {
        Post p = postOf(r, optUser(r));
        List<Object> list = new ArrayList<>();
        for (int i = p.comments.size() - 1; i >= 0; i--) {
            Comment c = p.comments.get(i);
            User a = userById(c.userId);
            List<Object> replies = new ArrayList<>();
            for (Reply x : c.replies) {
                User b = userById(x.userId);
                replies.add(m("replyHeadImgUrl", abs(b.headimgurl), "nickName", b.nickname, "content", x.content,
                        "createTime", String.valueOf(x.createTime)));
            }
            list.add(m("id", String.valueOf(c.id), "userId", String.valueOf(c.userId), "nickName", a.nickname,
                    "userHeadImgUrl", abs(a.headimgurl), "content", c.content,
                    "createTime", String.valueOf(c.createTime), "allReply", replies));
        }
        Map<String, Object> pg = page(list, r, 20);
        return ok("成功", m("list", pg.get("list")));
    }

    Map<String, Object> commentAdd(Req r) {
        User u = user(r);
        Post p = postOf(r, u);
        String content = need(r, "content", "评论内容不能为空");
        long commentId = num(r, "commentId", 0);
        String who = u.nickname.isEmpty() ? "有人" : u.nickname;
        if (commentId == 0) {
            Comment c = new Comment();
            c.id = ++nextComment;
            c.userId = u.id;
            c.content = content;
            c.createTime = now();
            p.comments.add(c);
            if (p.userId != u.id) {
                msg(p.userId, who + "评论了您发布的《" + p.title + "》");
            }
            return ok("评论成功", null);
        }
        if (p.userId != u.id) {
            throw no("HH5002", "只有发帖人才可以回复");
        }
        Comment c = null;
        for (Comment x : p.comments) {
            c = x.id == commentId ? x : c;
        }
        if (c == null) {
            throw no("HH5001", "评论不存在");
        }
        Reply x = new Reply();
        x.userId = u.id;
        x.content = content;
        x.createTime = now();
        c.replies.add(x);
        if (c.userId != u.id) {
            msg(c.userId, who + "回复了您在《" + p.title + "》下的评论");
        }
        return ok("回复成功", null);
    }

    Map<String, Object> praiseVideo(Req r) {
        User u = user(r);
        Post p = postOf(r, u);
        if (p.likers.remove(u.id)) {
            return ok("取消点赞成功!", null);
        }
        p.likers.add(u.id);
        return ok("点赞成功!", null);
    }

    Map<String, Object> shareCountAdd(Req r) {
        Post p = postOf(r, user(r));
        p.shareTimes++;
        return ok("分享成功", null);
    }

    Map<String, Object> deleteContent(Req r) {
        User u = user(r);
        Post p = post(num(r, "videoId", -1));
        if (p == null) {
            throw no("HH5001", "内容不存在或已删除");
        }
        if (p.userId != u.id) {
            throw no("HH5003", "只能删除自己发布的内容");
        }
        p.deleted = true;
        return ok("删除成功", null);
    }

    Map<String, Object> releaseInfo(Req r) {
        User u = user(r);
        String title = need(r, "title", "标题不能为空");
        long cate = num(r, "cateId", 0);
        if (filter(d.postTypes, t -> t.id == cate).isEmpty()) {
            throw no("HH1011", "请选择栏目");
        }
        Post p = new Post();
        p.id = ++nextContent;
        p.userId = u.id;
        p.cityId = effCity(u.cityId);
        p.cateId = cate;
        p.title = title;
        p.content = r.get("content");
        p.mobile = r.get("mobile");
        p.qq = r.get("qq");
        p.videoUrl = r.get("videoUrl");
        p.videoImage = r.get("videoImage");
        try {
            p.videoLength = r.get("videoLength").isEmpty() ? 0 : Double.parseDouble(r.get("videoLength"));
        } catch (NumberFormatException e) {
            throw no("HH1011", "视频时长不正确");
        }
        for (String s : r.get("imgUrls").split(";")) {
            if (!s.trim().isEmpty()) {
                p.imgList.add(s.trim());
            }
        }
        p.createTime = now();
        d.posts.add(p);
        return ok("发布成功，请等待审核", null);
    }

    Map<String, Object> uploadImages(Req r) {
        user(r);
        List<Part> parts = r.files.get("files");
        if (parts == null || parts.isEmpty()) {
            throw no("HH6001", "请选择图片");
        }
        List<String> urls = new ArrayList<>();
        for (Part p : parts) {
            urls.add(store(p));
        }
        return ok("上传成功", m("imageUrls", urls));
    }

    /** 视频上传: 时长读自 MP4 头, 封面是一张纯色占位图(不解码视频); 这三项在应答顶层 */
    Map<String, Object> uploadVideo(Req r) {
        user(r);
        Part p = r.file("file");
        if (p == null || p.bytes.length == 0) {
            throw no("HH6001", "请选择视频");
        }
        String url = store(p);
        String cover = "up" + (++nextUpload) + ".png";
        put(cover, "image/png", png(0x404040 | (url.hashCode() & 0x3f3f3f)));
        Map<String, Object> a = ok("上传成功", null);
        a.put("times", String.valueOf(mp4Seconds(p.bytes)));
        a.put("videoImage", HOST + "/files/" + cover);
        a.put("url", url);
        return a;
    }
}
