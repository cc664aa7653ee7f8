// Stand-in for the app's backend (see BackendServer): the paths it serves. Every answer is
// {"code":1,"message":..,"data":..} with data in the shape of the app's result bean (most wrap
// their fields in "databody"); a refusal is a negative code with the message the app shows;
// an authenticated path without a known token is refused with -403 (login expired).
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Part;
import backend.BackendServer.Refused;
import backend.Data.Apply;
import backend.Data.Game;
import backend.Data.Question;
import backend.Data.Song;
import backend.Data.User;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToDoubleFunction;

/**
 * Registers the fake server's request handlers on the given BackendServer, one call to install per
 * server, and answers each from the in-memory Data shared by all of them. Every handler reads its
 * parameters from the Call, throws Refused with a negative code and a message when a check fails,
 * changes the shared Data in place, and returns either a plain message or a map, most often
 * wrapped under "databody" by body. Handlers registered with true as the second argument to route
 * use c.user as the caller. Handlers that affect another user also send that user a numbered push
 * through pushTo. login keeps at most one session per user.
 */
final class Routes {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int PAGE = 10;

    private final BackendServer s;
    private final Data d;

    private Routes(BackendServer s) {
        this.s = s;
        this.d = s.data;
    }

    static void install(BackendServer s) {
        Routes r = new Routes(s);
        r.accounts();
        r.profile();
        r.game();
        r.songs();
        r.friends();
        r.meetings();
        r.misc();
        r.props();
        r.live();
        r.bottles();
        r.feed();
        r.videos();
    }

    // ---- small helpers

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> body(Object databody) {
        return map("databody", databody);
    }

    private static String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", RANDOM.nextInt(256)));
        return sb.toString();
    }

    private static String letters(int n) {
        String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(abc.charAt(RANDOM.nextInt(abc.length())));
        return sb.toString();
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static String phone(Call c) {
        String phone = c.need("phone", "请输入手机号");
        if (!phone.matches("\\d{8,11}")) throw new Refused(-1, "手机号格式不正确");
        return phone;
    }

    private User other(Call c, String key) {
        User o = d.users.get(c.need(key, "缺少用户"));
        if (o == null) throw new Refused(-1, "用户不存在");
        return o;
    }

    private Game game(Call c) {
        Game g = d.gameById(c.need("stageId", "缺少场次"));
        if (g == null) throw new Refused(-1, "场次不存在");
        return g;
    }

    private boolean open(Game g) {
        LocalDateTime now = d.localNow();
        return !now.isBefore(g.start) && now.isBefore(g.end());
    }

    /** A new session for the user; an older one ends (login elsewhere expires it). */
    private String login(User u) {
        d.sessions.values().removeIf(u.userId::equals);
        String token = hex(16);
        d.sessions.put(token, u.userId);
        return token;
    }

    private static String token(Call c) {
        String t = c.p("token");
        return t.contains("@") ? t.substring(0, t.indexOf('@')) : t;
    }

    private List<Map<String, Object>> images(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String i : u.images) list.add(map("image", s.mediaUrl(i)));
        return list;
    }

    /** PhoneLoginBean / ThirdPartyBean / PerfectUserInfo databody. */
    private Map<String, Object> account(User u, String token) {
        return map("age", d.age(u), "avatarurl", s.mediaUrl(u.avatar), "birthday", u.birthday, "images", images(u),
                "isnew", !u.complete(), "nickname", u.nickname, "phone", u.phone, "rctoken", "rc-" + u.userId + "-" + token,
                "sex", Math.max(u.sex, 0), "token", token, "userId", u.userId, "userNo", u.userNo,
                "wytoken", "wy-" + u.userId + "-" + token);
    }

    /** 人品值: 100, less 10 for each report against the user's bottles. */
    private int rp(User u) {
        int reports = 0;
        for (Data.Bottle b : d.bottles.values()) if (b.by.equals(u.userId)) reports += b.reports.size();
        return Math.max(0, 100 - 10 * reports);
    }

    private static String active(User u) {
        return "1".equals(u.status) ? "在线" : "离线";
    }

    /** UseBean databody of a user as the viewer sees it (the distance between where each last set a bottle adrift). */
    private Map<String, Object> profile(User u, User viewer) {
        List<Map<String, Object>> styles = new ArrayList<>();
        for (String t : u.userstyles.split(",")) if (!t.trim().isEmpty()) styles.add(map("tag", t.trim(), "imageUrl", ""));
        return map("userId", u.userId, "userNo", u.userNo, "nickname", u.nickname, "avatarUrl", s.mediaUrl(u.avatar),
                "age", d.age(u), "birthday", u.birthday, "sex", Math.max(u.sex, 0), "province", u.province, "city", u.city,
                "sign", u.sign, "distance", metres(whereIs(u), whereIs(viewer)), "images", images(u), "userstyles", styles,
                "rpvalue", String.valueOf(rp(u)), "activeText", active(u));
    }

    /** FriendsBean / FriendsApplyBean entry fields of a user. */
    private Map<String, Object> person(User u, Object age, Object sex) {
        return map("userId", u.userId, "userNo", u.userNo, "name", u.nickname, "avatarUrl", s.mediaUrl(u.avatar),
                "age", age, "sex", sex);
    }

    private Map<String, Object> friend(User u, int relationType) {
        Map<String, Object> m = person(u, String.valueOf(d.age(u)), String.valueOf(Math.max(u.sex, 0)));
        m.put("onlineStatus", u.status);
        m.put("relationType", relationType);
        return m;
    }

    // ---- accounts: phone + SMS code, password, third-party platforms, sessions

    private void accounts() {
        s.route("/user/checkPhone", false, c -> {
            String phone = phone(c);
            return body(map("phone", phone, "registered", d.byPhone(phone) != null));
        });
        s.route("/message/sendsmscode", false, c -> {
            String phone = phone(c);
            String code = String.format("%04d", RANDOM.nextInt(10000));
            d.smsCodes.put(phone, code);
            System.out.println("[backend] SMS to " + phone + ": " + code);
            return "验证码已发送";
        });
        s.route("/user/loginbyphone", false, c -> {
            String phone = phone(c);
            checkCode(phone, c);
            User u = d.byPhone(phone);
            if (u == null) {
                u = d.newUser();
                u.phone = phone;
            }
            return body(account(u, login(u)));
        });
        s.route("/user/updatePassword", false, c -> {
            String phone = phone(c);
            String password = c.need("password", "请输入密码");
            checkCode(phone, c);
            User u = d.byPhone(phone);
            if (u == null) {
                u = d.newUser();
                u.phone = phone;
            }
            u.password = password;
            return "密码已设置";
        });
        s.route("/user/loginByPwd", false, c -> {
            User u = d.byPhone(phone(c));
            if (u == null || u.password == null || !u.password.equals(c.p("password"))) {
                throw new Refused(-1, "手机号或密码错误");
            }
            return body(account(u, login(u)));
        });
        s.route("/user/thirdPartyPlatformLogin", false, c -> {
            // only WeChat (type 0) gives a unionid; QQ and Weibo accounts are known by their uid
            String uid = "0".equals(c.p("type")) && !c.p("wechatUnionId").isEmpty() ? c.p("wechatUnionId") : c.p("openId");
            if (uid.isEmpty() || c.p("accessToken").isEmpty()) throw new Refused(-1, "授权失败，请重试");
            String key = c.p("type") + ":" + uid;
            User u = null;
            for (User x : d.users.values()) if (key.equals(x.thirdKey)) u = x;
            if (u == null) {
                u = d.newUser();
                u.thirdKey = key;
            }
            return body(account(u, login(u)));
        });
        s.route("/user/logout", true, c -> {
            d.sessions.remove(token(c));
            return "已退出登录";
        });
        s.route("/user/checkBindPhoneAndPassword", true, c -> body(map("phone", c.user.phone,
                "phoneSet", c.user.phone != null, "passwordSet", c.user.password != null)));
        s.route("/user/verifyPhone", true, c -> {
            User o = d.byPhone(phone(c));
            if (o != null && o != c.user) throw new Refused(-1, "该手机号已绑定其他账号");
            return "验证通过";
        });
        s.route("/user/changePhone", true, c -> {
            String phone = phone(c);
            checkCode(phone, c);
            User o = d.byPhone(phone);
            if (o != null && o != c.user) throw new Refused(-1, "该手机号已绑定其他账号");
            c.user.phone = phone;
            return "手机号已更换";
        });
        s.route("/user/changePassword", true, c -> {
            if (c.user.password != null && !c.user.password.equals(c.p("oldPassword"))) throw new Refused(-1, "原密码错误");
            c.user.password = c.need("newPassword", "请输入新密码");
            return "密码已修改";
        });
    }

    private void checkCode(String phone, Call c) {
        String code = c.need("smscode", "请输入验证码");
        String sent = d.smsCodes.get(phone);
        if (sent == null) throw new Refused(-1, "请先获取验证码");
        if (!sent.equals(code)) throw new Refused(-1, "验证码错误");
        d.smsCodes.remove(phone);
    }

    // ---- profile

    private void profile() {
        s.route("/user/checknickname", true, c -> {
            checkNickname(c.need("nickname", "昵称不能为空"), c.user);
            return "昵称可用";
        });
        s.route("/user/updateuserinfo", true, c -> {
            User u = c.user;
            if (!c.p("nickname").isEmpty()) {
                checkNickname(c.p("nickname"), u);
                u.nickname = c.p("nickname");
            }
            if (!c.p("sex").isEmpty()) {
                if (!c.p("sex").matches("[01]")) throw new Refused(-1, "性别不正确");
                u.sex = Integer.parseInt(c.p("sex"));
            }
            if (!c.p("birthday").isEmpty()) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\d{4}-\\d{1,2}-\\d{1,2}").matcher(c.p("birthday"));
                if (!m.find()) throw new Refused(-1, "生日格式不正确");
                u.birthday = m.group();
            }
            if (!c.p("images").isEmpty()) {
                u.images = new ArrayList<>(List.of(c.p("images").split(",")));
                u.avatar = u.images.get(0);
            }
            if (!c.p("userstyles").isEmpty()) u.userstyles = c.p("userstyles");
            if (!c.p("province").isEmpty()) u.province = c.p("province");
            if (!c.p("city").isEmpty()) u.city = c.p("city");
            if (!c.p("sign").isEmpty()) u.sign = c.p("sign");
            if (!u.complete()) throw new Refused(-1, "请填写昵称、性别和生日");
            return body(account(u, token(c)));
        });
        s.route("/file/upload", true, c -> body(map("avatarUrl", s.storeUpload(file(c)))));
        s.route("/user/updateUserAvatarUrl", true, c -> {
            c.user.avatar = c.need("avatarUrl", "缺少头像");
            return "头像已更新";
        });
        s.route("/user/userinfo", true, c -> body(profile(c.user, c.user)));
        s.route("/user/otheruserinfo", true, c -> body(profile(other(c, "otherUserId"), c.user)));
        s.route("/user/getUserinfoFew", true, c -> body(profile(other(c, "userId"), c.user)));
        s.route("/music/updatematchrole", true, c -> {
            String sex = c.need("sex", "请选择性别"), from = c.need("fromage", "请选择年龄"), to = c.need("toage", "请选择年龄");
            if (!sex.matches("[012]") || !from.matches("\\d{1,3}") || !to.matches("\\d{1,3}")) throw new Refused(-1, "参数不正确");
            if (Integer.parseInt(from) > Integer.parseInt(to)) throw new Refused(-1, "年龄范围不正确");
            c.user.matchSex = Integer.parseInt(sex);
            c.user.matchFromAge = Integer.parseInt(from);
            c.user.matchToAge = Integer.parseInt(to);
            return "设置成功";
        });
        s.route("/user/ustatus", true, c -> {
            String status = c.need("status", "缺少状态");
            if (!status.matches("\\d")) throw new Refused(-1, "状态不正确");
            c.user.status = status;
            return body(map("status", c.user.status));
        });
    }

    private void checkNickname(String nickname, User self) {
        if (nickname.length() > 16) throw new Refused(-1, "昵称最多 16 个字");
        for (User u : d.users.values()) {
            if (u != self && nickname.equals(u.nickname)) throw new Refused(-1, "该昵称已被使用");
        }
    }

    private static Part file(Call c) {
        Part p = c.files.get("file");
        if (p == null && !c.files.isEmpty()) p = c.files.values().iterator().next();
        if (p == null || p.bytes.length == 0) throw new Refused(-1, "请选择文件");
        return p;
    }

    // ---- the guess-the-song game

    /** GuesSongUserInfoBean databody: the user's game account and the open (or next) game. */
    private Map<String, Object> gameInfo(User u) {
        Game open = d.openGame();
        Game g = open != null ? open : d.nextGame();
        LocalDate today = d.localNow().toLocalDate();
        String day = open != null ? "进行中 " : g.start.toLocalDate().equals(today) ? "今天 "
                : g.start.toLocalDate().equals(today.plusDays(1)) ? "明天 " : g.start.toLocalDate() + " ";
        int questions = 0;
        for (Question q : d.questions.values()) if (u.userId.equals(q.by)) questions++;
        Data.GameSettings gs = d.seed.game;
        return map("status", open != null ? 1 : 0, "stageId", g.id, "begTime", day + g.stage.time,
                "desc", g.stage.desc, "processMoney", gs.preunit + Math.round(g.stage.pool),
                "lifeCount", u.lifeCount, "money", d.money(u), "historyMoney", d.historyMoney(u),
                "miniCount", gs.miniCount, "unit", gs.unit, "preunit", gs.preunit, "questionCount", questions,
                "userNo", u.userNo, "bindStatus", u.boundUserNo != null ? "1" : "0");
    }

    private void game() {
        s.route("/game/queryUserInfo", true, c -> body(gameInfo(c.user)));
        s.route("/game/lifeInfo", true, c -> body(gameInfo(c.user)));
        s.route("/game/queryHaiBao", true, c -> {
            Map<String, Object> m = gameInfo(c.user);
            m.put("haibao", Base64.getEncoder().encodeToString(Media.png(90, 160, Media.colour(c.user.userNo))));
            return body(m);
        });
        s.route("/game/processList", true, c -> {
            LocalDateTime now = d.localNow();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.Stage st : d.seed.stages) {
                Game g = d.game(st, now.toLocalDate());
                String status = now.isBefore(g.start) ? "2" : open(g) ? "1" : "0";
                list.add(map("info", st.time + " " + st.desc, "time", st.time, "money", d.seed.game.preunit + Math.round(st.pool),
                        "status", status, "statusStr", status.equals("2") ? "未开始" : status.equals("1") ? "进行中" : "已结束"));
            }
            return body(list);
        });
        s.route("/game/bonusList", true, c -> {
            ToDoubleFunction<User> by = "0".equals(c.p("type")) ? d::weekMoney : d::historyMoney;
            List<Map<String, Object>> list = new ArrayList<>();
            d.users.values().stream().filter(u -> u.complete() && by.applyAsDouble(u) > 0)
                    .sorted(Comparator.comparingDouble(by).reversed()).limit(20)
                    .forEach(u -> list.add(map("userId", u.userId, "nickname", u.nickname, "avatarUrl", s.mediaUrl(u.avatar),
                            "total", money(by.applyAsDouble(u)))));
            return body(list);
        });
        s.route("/game/queryRule", true, c -> body(map("desc", d.seed.game.ruleDesc,
                "imageUrl", s.mediaUrl("rule.png"), "videoUrl", s.mediaUrl("rule.mp4"))));
        s.route("/game/checkPlay", true, c -> {
            Game g = game(c);
            String me = c.user.userId;
            return body(map("playStatus", open(g) && !g.winners.contains(me) && !g.knockedOut.contains(me),
                    "count", g.players.size()));
        });
        s.route("/game/getStageUser", true, c -> body(map("count", game(c).players.size())));
        s.route("/game/playGame", true, c -> {
            Game g = game(c);
            if (!open(g)) throw new Refused(-1, d.localNow().isBefore(g.start) ? "比赛还没开始" : "本场比赛已结束");
            if (g.knockedOut.contains(c.user.userId)) throw new Refused(-1, "你已出局，下一场再来吧");
            g.players.add(c.user.userId);
            List<Map<String, Object>> qs = new ArrayList<>();
            for (String id : g.stage.questions) {
                Question q = d.questions.get(id);
                q.status = 2;
                qs.add(question(q));
            }
            String json = s.gson.toJson(qs);
            String coded = letters(15) + Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)) + letters(25);
            return body(map("question", coded, "stageId", g.id));
        });
        s.route("/game/answerResult", true, c -> {
            Game g = game(c);
            String me = c.user.userId;
            if (!g.players.contains(me)) throw new Refused(-1, "你没有参加本场比赛");
            List<String> ids = List.of(c.p("questionIds").split(","));
            List<String> results = List.of(c.p("results").split(","));
            if (ids.size() != results.size() || ids.size() > g.stage.questions.size()
                    || !g.stage.questions.subList(0, ids.size()).equals(ids)) {
                throw new Refused(-1, "答题记录与本场题目不符");
            }
            if ("0".equals(c.p("playResult"))) {
                if (ids.size() != g.stage.questions.size() || results.contains("1")) throw new Refused(-1, "还有题目没有答对");
                if (g.knockedOut.contains(me)) throw new Refused(-1, "你已出局");
                g.winners.add(me);
            } else {
                g.knockedOut.add(me);
            }
            return body(map("count", g.winners.size(), "money", g.winners.contains(me) ? g.share() : 0.0));
        });
        s.route("/game/useLife", true, c -> {
            Game g = game(c);
            if (c.user.lifeCount <= 0) throw new Refused(-1, "复活卡不足");
            c.user.lifeCount--;
            g.knockedOut.remove(c.user.userId);
            return "复活成功，剩余 " + c.user.lifeCount + " 张复活卡";
        });
        s.route("/game/bindUserNo", true, c -> {
            User inviter = d.byUserNo(c.need("userNo", "请输入邀请码"));
            if (inviter == null) throw new Refused(-1, "邀请码不存在");
            if (inviter == c.user) throw new Refused(-1, "不能填写自己的邀请码");
            if (c.user.boundUserNo != null) throw new Refused(-1, "你已经填写过邀请码");
            c.user.boundUserNo = inviter.userNo;
            c.user.lifeCount++;
            inviter.lifeCount++;
            return "获得 1 张复活卡";
        });
        // the player's own question videos
        s.route("/game/queryMusicList", true, c -> body(ugcPage(d.songs.values().stream().map(this::ugcSong).toList(), c)));
        s.route("/game/queryMusicListByKey", true, c -> {
            String key = c.need("keyWord", "请输入歌名或歌手").toLowerCase();
            List<Map<String, Object>> found = d.songs.values().stream()
                    .filter(x -> x.singName.toLowerCase().contains(key) || x.author.toLowerCase().contains(key))
                    .map(this::ugcSong).toList();
            boolean advise = found.isEmpty();
            Map<String, Object> m = body(ugcPage(advise ? d.songs.values().stream().map(this::ugcSong).toList() : found, c));
            m.put("advise", advise);
            return m;
        });
        s.route("/game/queryQuestionList", true, c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Question q : d.questions.values()) {
                if (c.user.userId.equals(q.by)) {
                    list.add(0, map("id", q.questionId, "platformStatus", q.status, "singId", q.singId,
                            "videoUrl", videoUrl(q), "videoCoverUrl", coverUrl(q)));
                }
            }
            return body(list);
        });
        s.route("/game/saveQuestion", true, c -> {
            String video = c.need("videoUrl", "缺少视频");
            String cover = c.need("videoCoverUrl", "缺少封面");
            String name = c.need("singName", "缺少歌名");
            Song song = d.songs.values().stream().filter(x -> x.singName.equals(name)).findFirst()
                    .orElseThrow(() -> new Refused(-1, "曲库中没有这首歌"));
            Question q = new Question();
            q.questionId = "q" + (d.questions.size() + 1);
            while (d.questions.containsKey(q.questionId)) q.questionId += "x";
            q.singId = song.singId;
            q.title = "猜猜这是哪首歌？";
            q.by = c.user.userId;
            q.duration = 20000;
            q.videoUrl = video;
            q.coverUrl = cover;
            d.questions.put(q.questionId, q);
            return null;
        });
        s.route("/game/delQuestion", true, c -> {
            Question q = d.questions.get(c.need("videoId", "缺少视频"));
            if (q == null || !c.user.userId.equals(q.by)) throw new Refused(-1, "视频不存在");
            d.questions.remove(q.questionId);
            return null;
        });
    }

    private String videoUrl(Question q) {
        return s.mediaUrl(q.videoUrl != null ? q.videoUrl : "video-" + q.questionId + ".mp4");
    }

    private String coverUrl(Question q) {
        return s.mediaUrl(q.coverUrl != null ? q.coverUrl : "cover-" + q.singId + ".png");
    }

    /** One question as the game's question list carries it: three song names, one right. */
    private Map<String, Object> question(Question q) {
        Song song = d.songs.get(q.singId);
        List<String> others = new ArrayList<>();
        for (Song x : d.songs.values()) if (x != song) others.add(x.singName);
        others.sort(Comparator.comparingInt(n -> (n + q.questionId).hashCode()));
        List<String> options = new ArrayList<>(others.subList(0, 2));
        options.add(Math.floorMod(q.questionId.hashCode(), 3), song.singName);
        User by = d.users.get(q.by);
        return map("questionId", q.questionId, "title", q.title, "answer", song.singName,
                "answerA", options.get(0), "answerB", options.get(1), "answerC", options.get(2),
                "videoUrl", videoUrl(q), "videoCoverUrl", coverUrl(q),
                "mp3Url", s.mediaUrl("song-" + song.singId + ".mp3"), "mp3CoverUrl", s.mediaUrl("cover-" + song.singId + ".png"),
                "duration", q.duration, "singName", song.singName, "author", song.author,
                "userNickname", by == null ? "" : by.nickname, "userAvatar", by == null ? "" : s.mediaUrl(by.avatar));
    }

    private static <T> List<T> page(List<T> all, Call c) {
        int page = c.p("pageNo").matches("\\d+") ? Math.max(1, Integer.parseInt(c.p("pageNo"))) : 1;
        int from = Math.min(all.size(), (page - 1) * PAGE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    /** The song picker's pages: the app sends the page number as groupId and the page size as pageNo. */
    private static <T> List<T> ugcPage(List<T> all, Call c) {
        int page = c.p("groupId").matches("\\d{1,4}") ? Math.max(1, Integer.parseInt(c.p("groupId"))) : 1;
        int size = c.p("pageNo").matches("\\d{1,3}") ? Math.max(1, Integer.parseInt(c.p("pageNo"))) : PAGE;
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ---- songs

    private Map<String, Object> song(Song x, int row) {
        return map("singId", x.singId, "singName", x.singName, "name", x.singName, "author", x.author, "authorName", x.author,
                "singUrl", s.mediaUrl("song-" + x.singId + ".mp3"), "lyricurl", s.mediaUrl("lyric-" + x.singId + ".lrc"),
                "imageUrl", s.mediaUrl("cover-" + x.singId + ".png"), "timeSlice", x.timeSlice, "duration", x.duration,
                "singType", x.style, "rowNo", row);
    }

    private Map<String, Object> ugcSong(Song x) {
        Map<String, Object> m = song(x, 0);
        m.put("mp3url", m.get("singUrl"));
        m.put("mp3BeginSecond", 0);
        m.put("showRedPacket", false);
        return m;
    }

    private List<Map<String, Object>> catalogue() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Song x : d.songs.values()) list.add(song(x, list.size() + 1));
        return list;
    }

    private void songs() {
        s.route("/music/singlist", true, c -> body(catalogue()));
        s.route("/funny/funnyMusicList", true, c -> body(catalogue()));
        s.route("/music/getBootPageMusicList", false, c -> body(catalogue()));
        s.route("/music/onemusic", true, c -> {
            Song x = d.songs.get(c.need("singId", "缺少歌曲"));
            if (x == null) throw new Refused(-1, "歌曲不存在");
            return body(song(x, 1));
        });
        s.route("/music/queryallmusicstyle", true, c -> {
            Map<String, List<Map<String, Object>>> byStyle = new LinkedHashMap<>();
            for (Song x : d.songs.values()) {
                byStyle.computeIfAbsent(x.style, k -> new ArrayList<>()).add(map("url", s.mediaUrl("song-" + x.singId + ".mp3")));
            }
            List<Map<String, Object>> list = new ArrayList<>();
            byStyle.forEach((tag, covers) -> list.add(map("tag", tag, "singlist", covers)));
            return body(list);
        });
    }

    // ---- friends (pushes: 1801 request received, 1802 friend list changed, 1803 friend removed)

    private Apply pending(String from, String to) {
        for (Apply a : d.applies) if (a.from.equals(from) && a.to.equals(to) && a.status == 0) return a;
        return null;
    }

    private void befriend(User a, User b, boolean on) {
        long now = d.now();
        if (on) {
            a.friendSince.put(b.userId, now);
            b.friendSince.put(a.userId, now);
            a.friendEnded.remove(b.userId);
            b.friendEnded.remove(a.userId);
        } else {
            a.friendSince.remove(b.userId);
            b.friendSince.remove(a.userId);
            a.friendEnded.put(b.userId, now);
            b.friendEnded.put(a.userId, now);
        }
    }

    private List<Map<String, Object>> friendsOf(User u, long since) {
        List<Map<String, Object>> list = new ArrayList<>();
        u.friendSince.forEach((id, t) -> {
            if (t > since || since == 0) list.add(friend(d.users.get(id), 0));
        });
        return list;
    }

    private long since(Call c) {
        return c.p("timestamp").matches("\\d+") ? Long.parseLong(c.p("timestamp")) : 0;
    }

    private Object unfriend(Call c) {
        User o = other(c, "userId");
        if (!c.user.friendSince.containsKey(o.userId)) throw new Refused(-1, "对方不是你的好友");
        befriend(c.user, o, false);
        s.pushTo(o.userId, 1803, map("toUserId", o.userId, "userId", c.user.userId));
        return null;
    }

    private void friends() {
        s.route("/imBook/applyFriend", true, c -> {
            User o = other(c, "userId");
            if (o == c.user) throw new Refused(-1, "不能添加自己为好友");
            if (c.user.friendSince.containsKey(o.userId)) throw new Refused(-1, "你们已经是好友了");
            Apply a = pending(c.user.userId, o.userId);
            if (a == null) {
                a = new Apply();
                a.from = c.user.userId;
                a.to = o.userId;
                d.applies.add(a);
            }
            a.message = c.p("message");
            a.time = d.now();
            s.pushTo(o.userId, 1801, map("toUserId", o.userId, "userId", c.user.userId, "name", c.user.nickname, "message", a.message));
            return "好友申请已发送";
        });
        s.route("/imBook/applyList", true, c -> {
            long since = since(c);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Apply a : d.applies) {
                if (!a.to.equals(c.user.userId) || a.time <= since) continue;
                User f = d.users.get(a.from);
                Map<String, Object> m = person(f, d.age(f), Math.max(f.sex, 0));
                m.put("message", a.message);
                m.put("status", a.status);
                list.add(0, m);
            }
            Map<String, Object> m = body(list);
            m.put("timestamp", d.now());
            return m;
        });
        s.route("/imBook/agreeApplyFriend", true, c -> {
            User o = other(c, "userId");
            Apply a = pending(o.userId, c.user.userId);
            if (a == null) throw new Refused(-1, "没有这条好友申请");
            a.status = 2;
            a.time = d.now();
            befriend(c.user, o, true);
            s.pushTo(o.userId, 1802, map("toUserId", o.userId, "userId", c.user.userId));
            s.pushTo(c.user.userId, 1802, map("toUserId", c.user.userId, "userId", o.userId));
            return "已添加好友";
        });
        s.route("/imBook/disagreeApplyFriend", true, c -> {
            Apply a = pending(other(c, "userId").userId, c.user.userId);
            if (a == null) throw new Refused(-1, "没有这条好友申请");
            a.status = 3;
            a.time = d.now();
            return "已忽略";
        });
        s.route("/imBook/friendList", true, c -> {
            long since = since(c);
            List<String> gone = new ArrayList<>();
            c.user.friendEnded.forEach((id, t) -> {
                if (t > since) gone.add(id);
            });
            Map<String, Object> m = body(friendsOf(c.user, since));
            m.put("timestamp", d.now());
            m.put("invalidList", String.join(",", gone));
            return m;
        });
        s.route("/imBook/searchUser", true, c -> {
            String key = c.need("userNo", "请输入要搜索的号码或昵称");
            List<Map<String, Object>> list = new ArrayList<>();
            for (User u : d.users.values()) {
                if (!key.equals(u.userNo) && !(u.complete() && u.nickname.contains(key))) continue;
                int rel = u == c.user ? 5 : c.user.friendSince.containsKey(u.userId) ? 2
                        : pending(c.user.userId, u.userId) != null ? 1 : c.user.friendEnded.containsKey(u.userId) ? 4 : 0;
                list.add(friend(u, rel));
            }
            Map<String, Object> m = body(list);
            m.put("timestamp", d.now());
            return m;
        });
        s.route("/imBook/deleteFriend", true, c -> {
            unfriend(c);
            Map<String, Object> m = body(friendsOf(c.user, 0));
            m.put("timestamp", d.now());
            return m;
        });
        s.route("/user/cancelfriend", true, c -> {
            unfriend(c);
            return "已解除好友关系";
        });
        s.route("/user/singfriend", true, c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : c.user.friendSince.keySet()) {
                User f = d.users.get(id);
                Map<String, Object> m = person(f, d.age(f), Math.max(f.sex, 0));
                m.put("onlineStatus", Integer.parseInt(f.status));
                list.add(m);
            }
            return body(list);
        });
        s.route("/user/queryuserforpp", true, c -> body(cards(c, c.user)));
        s.route("/user/inviteduser", true, c -> {
            User o = other(c, "userId");
            String invited = c.need("invited", "缺少选择");
            if (!invited.matches("[01]")) throw new Refused(-1, "参数不正确");
            c.user.cardChoices.put(o.userId, invited);
            return map("userId", o.userId, "invited", invited);
        });
        s.route("/user/getBootPageUserCardList", false, c -> body(cards(c, null)));
    }

    /**
     * UserListBean: other users with a finished profile, a page at a time. A viewer is not dealt
     * those he already liked or skipped, nor those whose "who sees me" leaves him out.
     */
    private List<Map<String, Object>> cards(Call c, User self) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (User u : d.users.values()) {
            if (u == self || !u.complete()) continue;
            if (self != null && (self.cardChoices.containsKey(u.userId) || !sees(u, self))) continue;
            list.add(map("userinfo", map("userId", u.userId, "nickname", u.nickname, "age", d.age(u), "birthday", u.birthday,
                    "sex", u.sex, "avatarUrl", s.mediaUrl(u.avatar), "images", images(u), "rpvalue", String.valueOf(rp(u)))));
        }
        return page(list, c);
    }

    /** Whether the viewer fits u's "who sees me": the chosen sex (2 anyone) and age range, where set. */
    private boolean sees(User u, User viewer) {
        if ((u.matchSex == 0 || u.matchSex == 1) && viewer.sex != u.matchSex) return false;
        int age = d.age(viewer);
        return (u.matchFromAge < 0 || age >= u.matchFromAge) && (u.matchToAge < 0 || age <= u.matchToAge);
    }

    // ---- people met in matches (MatchRecord: data.userList, newest first)

    private void meetings() {
        s.route("/imBook/getMatchRecord", true, c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            c.user.met.forEach((id, t) -> {
                User u = d.users.get(id);
                List<String> sings = new ArrayList<>();
                for (Question q : d.questions.values()) if (id.equals(q.by)) sings.add(s.mediaUrl("song-" + q.singId + ".mp3"));
                list.add(0, map("userId", id, "nickname", u.nickname, "sex", Math.max(u.sex, 0), "images", s.mediaUrl(u.avatar),
                        "address", u.province + " " + u.city, "singList", sings,
                        "lastMeet", java.time.Instant.ofEpochMilli(t).atZone(d.zone()).toLocalDate().toString(),
                        "isFriend", c.user.friendSince.containsKey(id) ? "1" : "0"));
            });
            return map("userList", list);
        });
        s.route("/imBook/deleteMatchRecord", true, c -> {
            if (c.user.met.remove(c.need("userId", "缺少用户")) == null) throw new Refused(-1, "没有这条记录");
            return "已删除";
        });
    }

    // ---- the rest: version, environment, reports, uploads on the upload host

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private void misc() {
        s.route("/common/forceUpdateApp", false, c -> {
            Data.Version v = d.seed.version;
            String mine = c.p("appVersion");
            // 2: below the oldest version still served (forced); 0: a newer one exists; 1: up to date
            int state = compareVersions(mine, v.min) < 0 ? 2 : compareVersions(mine, v.latest) < 0 ? 0 : 1;
            return body(map("state", state, "version", v.latest, "url", state == 1 ? "" : s.mediaUrl(v.apk),
                    "text", state == 1 ? "" : v.text));
        });
        s.route("/common/environment", false, c -> body(map("faceParam", map("data", ""),
                "startPhoto", map("url", s.mediaUrl("boot.png"), "expired", d.now() + 24 * 3600 * 1000L))));
        s.route("/user/saveUserDeviceInfo", true, c -> "已记录");
        s.route("/common/userNetworkState", true, c -> "已记录");
        s.route("/user/advice", true, c -> {
            d.feedback.add(c.user.userId + " advice: " + c.need("remark", "请填写反馈内容"));
            return "感谢你的反馈";
        });
        s.route("/user/report", true, c -> {
            d.feedback.add(c.user.userId + " report: " + c.params);
            return "举报成功";
        });
        s.route("/file/uploadLog", true, c -> {
            Map<String, Object> url = map("logUrl", s.storeUpload(file(c)));
            return map("databodyBean", url, "databody", url);
        });
        s.route("/file/uploadImage", true, c -> body(map("url", s.storeUpload(file(c)))));
    }

    // ---- props of the live page: two groups (hot, new), each prop a bundle file and its icon

    private static final String[][] PROPS = {{"cat_ears", "crown", "glasses", "hearts"}, {"rabbit", "stars"}};

    private void props() {
        for (String[] group : PROPS) {
            for (String name : group) {
                s.store("prop-" + name + ".png", "image/png", Media.png(48, 48, Media.colour(name)));
                s.store(name + ".bundle", "application/octet-stream", ("prop " + name).getBytes(StandardCharsets.UTF_8));
            }
        }
        s.route("/common/getAppFaceUrl", true, c -> {
            List<Map<String, Object>> groups = new ArrayList<>();
            for (String[] group : PROPS) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (String name : group) {
                    items.add(map("imageUrl", s.mediaUrl("prop-" + name + ".png"), "paramUrl", s.mediaUrl(name + ".bundle")));
                }
                groups.add(map("itemList", items));
            }
            return body(groups);
        });
    }

    // ---- live duets: random match (/funny/*), a friend's invitation, song choice, singing.
    // Pushes go to one user each: 1715 matched, 1710 partner left, 1716 partner picked a song,
    // 1717 answer to it, 1707 both downloaded (sing), 1712 asked to change the song list,
    // 1713/1714 answer to it, 1719 partner's download failed, 1701 invited, 1703/1704 invite answer.

    private Data.Room room(Call c) {
        Data.Room r = d.rooms.get(c.need("rid", "缺少房间"));
        if (r == null || !(c.user.userId.equals(r.anchor) || c.user.userId.equals(r.mic))) throw new Refused(-1, "房间不存在");
        return r;
    }

    private String partner(Data.Room r, User u) {
        return u.userId.equals(r.anchor) ? r.mic : r.anchor;
    }

    /** MatchBean / PushMessageEntity / InviteUserEntity fields of a room as one user sees it. */
    private Map<String, Object> seat(Data.Room r, User me) {
        User o = d.users.get(partner(r, me));
        boolean anchor = me.userId.equals(r.anchor);
        return map("rid", r.rid, "userId", o.userId, "nickname", o.nickname, "avatarUrl", s.mediaUrl(o.avatar), "sex", Math.max(o.sex, 0),
                "province", o.province, "city", o.city, "channelKey", "key-" + r.rid, "pushUrl", anchor ? "rtmp://127.0.0.1/live/" + r.rid : "",
                "userNo", Integer.parseInt(me.userNo), "micUserNo", Integer.parseInt(o.userNo),
                "micUserAvatar", s.mediaUrl(o.avatar), "micUserNickname", o.nickname, "micUserSex", Math.max(o.sex, 0),
                "micUserProvince", o.province, "micUserCity", o.city);
    }

    private Data.Room open(User anchor, User mic, boolean inviting) {
        Data.Room r = new Data.Room();
        r.rid = "r" + (d.rooms.size() + 1);
        while (d.rooms.containsKey(r.rid)) r.rid += "x";
        r.anchor = anchor.userId;
        r.mic = mic.userId;
        r.inviting = inviting;
        d.rooms.put(r.rid, r);
        return r;
    }

    /** Takes the user out of the queue and out of any room, telling the partner (1710 or 1704). */
    private void leave(User u) {
        d.waiting.remove(u.userId);
        for (Data.Room r : new ArrayList<>(d.rooms.values())) {
            if (!u.userId.equals(r.anchor) && !u.userId.equals(r.mic)) continue;
            d.rooms.remove(r.rid);
            s.pushTo(partner(r, u), r.inviting && u.userId.equals(r.mic) ? 1704 : 1710, map("rid", r.rid));
        }
    }

    private Object askChange(Data.Room r, User u) {
        s.pushTo(partner(r, u), 1712, map("rid", r.rid));
        return "已发送";
    }

    private void live() {
        s.route("/funny/funnyConnect", true, c -> {
            leave(c.user);
            if (d.waiting.isEmpty()) {
                d.waiting.add(c.user.userId);
            } else {
                User anchor = d.users.get(d.waiting.remove(0));
                Data.Room r = open(anchor, c.user, false);
                s.pushTo(anchor.userId, 1715, seat(r, anchor));
                s.pushTo(c.user.userId, 1715, seat(r, c.user));
            }
            return body(map());
        });
        s.route("/funny/funnyDisconnect", true, c -> {
            leave(c.user);
            return body(map());
        });
        s.route("/funny/inviteDisconnect", true, c -> {
            leave(c.user);
            return body(map());
        });
        s.route("/funny/chooseMusic", true, c -> {
            Data.Room r = room(c);
            if (!c.user.userId.equals(r.anchor)) throw new Refused(-1, "只有主唱可以选歌");
            Song x = d.songs.get(c.need("singId", "缺少歌曲"));
            if (x == null) throw new Refused(-1, "歌曲不存在");
            r.singId = x.singId;
            r.downloaded.clear();
            Map<String, Object> song = song(x, 1);
            song.put("rid", r.rid);
            s.pushTo(r.mic, 1716, song);
            return body(map("rid", r.rid, "singId", x.singId));
        });
        s.route("/funny/agreestChoosenMusic", true, c -> {
            Data.Room r = room(c);
            if (r.singId == null) throw new Refused(-1, "对方还没有选歌");
            String state = c.need("state", "缺少回复");
            if (!state.equals("0")) r.singId = null;
            s.pushTo(partner(r, c.user), 1717, map("rid", r.rid, "state", state));
            return body(map("rid", r.rid, "state", state));
        });
        s.route("/funny/downloadedMusic", true, c -> {
            Data.Room r = room(c);
            if (r.singId == null) throw new Refused(-1, "还没有选定歌曲");
            r.downloaded.add(c.user.userId);
            if (r.downloaded.size() == 2) {
                // the app reads this push's room id under the emptied key ""
                s.pushTo(r.anchor, 1707, map("", r.rid, "rid", r.rid, "singId", r.singId));
                s.pushTo(r.mic, 1707, map("", r.rid, "rid", r.rid, "singId", r.singId));
            }
            return "已记录";
        });
        s.route("/funny/downloadMusicError", true, c -> {
            Data.Room r = room(c);
            r.downloaded.clear();
            s.pushTo(partner(r, c.user), 1719, map("rid", r.rid, "singId", r.singId));
            return "已记录";
        });
        s.route("/funny/changeMusicList", true, c -> askChange(room(c), c.user));
        s.route("/funny/changeFunnyMusicList", true, c -> askChange(room(c), c.user));
        s.route("/funny/answerChangeMusicList", true, c -> {
            Data.Room r = room(c);
            boolean agree = "0".equals(c.need("status", "缺少回复"));
            if (agree) r.singId = null;
            s.pushTo(partner(r, c.user), agree ? 1713 : 1714, map("rid", r.rid));
            return agree ? "已同意" : "已拒绝";
        });
        // a friend's invitation: the inviter anchors; the invitee accepts by entering the room
        s.route("/music/invitesing", true, c -> {
            User o = other(c, "userId");
            if (!c.user.friendSince.containsKey(o.userId)) throw new Refused(-1, "只能邀请好友");
            leave(c.user);
            leave(o);
            Data.Room r = open(c.user, o, true);
            s.pushTo(o.userId, 1701, seat(r, o));
            return body(seat(r, c.user));
        });
        s.route("/wylive/enterChatRoom", true, c -> {
            Data.Room r = room(c);
            if (r.inviting && c.user.userId.equals(r.mic)) {
                r.inviting = false;
                s.pushTo(r.anchor, 1703, map("rid", r.rid));
            }
            return body(map("rid", r.rid, "roomId", r.rid));
        });
    }

    // ---- song bottles: type 1 a sung clip set adrift, type 2 a wish for a song

    private Song song(String singId) {
        Song x = d.songs.get(singId);
        if (x == null) throw new Refused(-1, "歌曲不存在");
        return x;
    }

    private Data.Bottle bottle(Call c) {
        Data.Bottle b = d.bottles.get(c.need("bottleId", "缺少瓶子"));
        if (b == null) throw new Refused(-1, "瓶子不存在");
        return b;
    }

    /** Bottles other users set adrift that this user has not reported. */
    private List<Data.Bottle> adrift(User u) {
        List<Data.Bottle> list = new ArrayList<>();
        for (Data.Bottle b : d.bottles.values()) if (!b.by.equals(u.userId) && !b.reports.contains(u.userId)) list.add(b);
        return list;
    }

    private long count(String singId) {
        return d.bottles.values().stream().filter(b -> b.type.equals("1") && b.singId.equals(singId)).count();
    }

    private long answers(Data.Bottle b) {
        return d.bottles.values().stream().filter(x -> b.bottleId.equals(x.parent)).count();
    }

    /** Metres between two "lng,lat" points; 0 when either is unknown. */
    private static double metres(String a, String b) {
        if (!a.contains(",") || !b.contains(",")) return 0;
        String[] p = a.split(","), q = b.split(",");
        double la1 = Math.toRadians(Double.parseDouble(p[1])), la2 = Math.toRadians(Double.parseDouble(q[1]));
        double dl = Math.toRadians(Double.parseDouble(q[0]) - Double.parseDouble(p[0]));
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Where the user last set a bottle adrift, or "". */
    private String whereIs(User u) {
        String at = "";
        for (Data.Bottle b : d.bottles.values()) if (b.by.equals(u.userId) && !b.coordinate.isEmpty()) at = b.coordinate;
        return at;
    }

    private Map<String, Object> songDetail(Song x) {
        return map("singId", x.singId, "name", x.singName, "singUrl", s.mediaUrl("song-" + x.singId + ".mp3"),
                "lyricurl", s.mediaUrl("lyric-" + x.singId + ".lrc"), "duration", x.duration, "chorusTime", x.timeSlice);
    }

    /**
     * The duet screen's pace for a bottle: the turns of its song (time slices, in seconds) up to
     * the length its release sent (videoTime) give each side's singing time; each bar crosses its
     * 99 steps of ten ticks in that time, so ATime and BTime are the ms a tick waits. singTime is
     * the lead-in before the first turn: the five countdown dots, plus where that turn starts.
     */
    private Map<String, Object> timing(Data.Bottle b) {
        Song x = song(b.singId);
        String[] cut = x.timeSlice.split(",");
        int end = b.videoTime.matches("\\d+") ? Integer.parseInt(b.videoTime) : Integer.parseInt(x.duration);
        int[] side = new int[2];
        for (int i = 0; i < cut.length; i++) {
            int from = Integer.parseInt(cut[i].trim()), to = i + 1 < cut.length ? Integer.parseInt(cut[i + 1].trim()) : end;
            side[i % 2] += Math.max(0, Math.min(to, end) - from);
        }
        return map("ATime", Math.max(1, Math.round(side[0] * 1000 / 990f)), "BTime", Math.max(1, Math.round(side[1] * 1000 / 990f)),
                "singTime", 5 + Integer.parseInt(cut[0].trim()));
    }

    private void bottles() {
        for (Data.Bottle b : d.bottles.values()) if (!b.videoUrl.isEmpty()) s.store(b.videoUrl, "video/mp4", Media.mp4Shell());
        s.route("/bottle/getAllBottleList", true, c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.Bottle b : adrift(c.user)) list.add(map("bottleId", b.bottleId, "singName", song(b.singId).singName, "type", b.type));
            return body(list);
        });
        s.route("/bottle/getBottleInfoById", true, c -> {
            Data.Bottle b = bottle(c);
            User u = d.users.get(b.by);
            Song x = song(b.singId);
            if (!b.by.equals(c.user.userId)) b.viewers.add(c.user.userId);
            return body(map("bottleId", b.bottleId, "userId", u.userId, "nickname", u.nickname, "avatarUrl", s.mediaUrl(u.avatar),
                    "sex", String.valueOf(Math.max(u.sex, 0)), "age", d.age(u), "city", u.city,
                    "distance", String.format("%.1f", metres(b.coordinate, whereIs(c.user))),
                    "activeText", active(u), "singId", x.singId, "singName", x.singName,
                    "wishWord", b.wishWord, "introduce", b.introduce, "videoUrl", s.mediaUrl(b.videoUrl),
                    "imageUrl", s.mediaUrl("cover-" + x.singId + ".png"), "lrcUrl", s.mediaUrl("lyric-" + x.singId + ".lrc")));
        });
        s.route("/bottle/getBottleDetailByBottleId", true, c -> {
            Data.Bottle b = bottle(c);
            User u = d.users.get(b.by);
            Map<String, Object> m = songDetail(song(b.singId));
            m.put("singName", m.remove("name"));
            m.put("lrcUrl", m.remove("lyricurl"));
            m.putAll(map("userId", u.userId, "avatarUrl", s.mediaUrl(u.avatar), "author", song(b.singId).author,
                    "introduce", b.introduce, "videoUrl", s.mediaUrl(b.videoUrl), "videoTime", b.videoTime, "singPart", b.singPart,
                    "imageUrl", s.mediaUrl("cover-" + b.singId + ".png")));
            m.putAll(timing(b));
            return body(m);
        });
        s.route("/bottle/saveUserDriftBottle", true, c -> {
            Song x = song(c.need("singId", "请选择歌曲"));
            String type = c.p("type").equals("2") ? "2" : "1";
            Data.Bottle parent = c.p("bottleId").isEmpty() ? null : bottle(c);
            boolean wish = type.equals("2") && parent == null;
            if (wish && c.p("wishWord").isEmpty()) throw new Refused(-1, "请填写心愿寄语");
            if (!wish && c.p("videoUrl").isEmpty()) throw new Refused(-1, "请先上传视频");
            Data.Bottle b = d.newBottle(wish ? "2" : "1", c.user);
            b.singId = x.singId;
            b.wishWord = c.p("wishWord");
            b.introduce = c.p("introduce");
            // The app names an upload by the NOS host; NOS stands in here, as /media/<bucket>/<object>.
            b.videoUrl = c.p("videoUrl").replaceFirst("^http://nos\\.netease\\.com/", "");
            b.videoTime = c.p("videoTime");
            b.singPart = c.p("singPart").matches("\\d") ? Integer.parseInt(c.p("singPart")) : 0;
            b.coordinate = c.p("coordinate").matches("-?[\\d.]+,-?[\\d.]+") ? c.p("coordinate") : "";
            b.parent = parent == null ? null : parent.bottleId;
            return body(map("otherBottleId", b.bottleId, "shareUrl", s.url() + "/share/bottle/" + b.bottleId,
                    "wishWord", parent == null ? b.wishWord : parent.wishWord, "singName", x.singName, "author", x.author));
        });
        s.route("/bottle/getUserBottlesByUserId", true, c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.Bottle b : d.bottles.values()) {
                if (!b.by.equals(c.user.userId) || !b.type.equals(c.p("type"))) continue;
                Song x = song(b.singId);
                list.add(map("bottleId", b.bottleId, "singName", x.singName, "author", x.author, "chorusTime", x.timeSlice,
                        "imageUrl", s.mediaUrl("cover-" + x.singId + ".png"), "lrcUrl", s.mediaUrl("lyric-" + x.singId + ".lrc"),
                        "videoUrl", s.mediaUrl(b.videoUrl), "singCount", String.valueOf(b.viewers.size())));
            }
            return list.isEmpty() ? null : body(list);
        });
        s.route("/bottle/getDriftBottlesBySingId", true, c -> {
            String singId = song(c.need("singId", "缺少歌曲")).singId;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.Bottle b : adrift(c.user)) {
                if (!b.type.equals("1") || !b.singId.equals(singId)) continue;
                User u = d.users.get(b.by);
                list.add(map("bottleId", b.bottleId, "nickname", u.nickname, "avatarUrl", s.mediaUrl(u.avatar),
                        "singCount", String.valueOf(answers(b))));
            }
            return body(list);
        });
        s.route("/bottle/getMusicCategoryTab", true, c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            list.add(map("code", 1, "tab", "热门"));
            for (Song x : d.songs.values()) {
                if (list.stream().noneMatch(t -> t.get("tab").equals(x.style))) list.add(map("code", list.size() + 1, "tab", x.style));
            }
            return body(list);
        });
        s.route("/bottle/getChorusMusicList", true, c -> {
            List<Song> all = new ArrayList<>(d.songs.values());
            int code = c.p("code").matches("\\d+") ? Integer.parseInt(c.p("code")) : 1;
            List<String> styles = new ArrayList<>();
            for (Song x : all) if (!styles.contains(x.style)) styles.add(x.style);
            if (code > 1) all.removeIf(x -> code - 2 >= styles.size() || !x.style.equals(styles.get(code - 2)));
            else all.sort(Comparator.comparingLong((Song x) -> -count(x.singId)));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Song x : page(all, c)) {
                Map<String, Object> m = songDetail(x);
                m.putAll(map("author", x.author, "imageUrl", s.mediaUrl("cover-" + x.singId + ".png"), "singCount", String.valueOf(count(x.singId))));
                list.add(m);
            }
            return body(list);
        });
        s.route("/bottle/getBottleChorusByBottleId", true, c -> {
            Data.Bottle to = bottle(c);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.Bottle b : d.bottles.values()) {
                if (!to.bottleId.equals(b.parent)) continue;
                User u = d.users.get(b.by);
                list.add(map("bottleId", b.bottleId, "nickname", u.nickname, "avatarUrl", s.mediaUrl(u.avatar), "sex", Math.max(u.sex, 0),
                        "age", String.valueOf(d.age(u)), "city", u.city, "distance", String.format("%.1f", metres(b.coordinate, to.coordinate)),
                        "introduce", b.introduce, "singName", song(b.singId).singName, "wishWord", to.wishWord, "videoUrl", s.mediaUrl(b.videoUrl),
                        "createTime", java.time.Instant.ofEpochMilli(b.time).atZone(d.zone()).toLocalDateTime().toString().substring(0, 16).replace('T', ' ')));
            }
            return body(list);
        });
        s.route("/bottle/getBottleChorusByChorusId", true, c -> {
            Data.Bottle one = bottle(c), two = d.bottles.get(c.p("otherBottleId"));
            if (two == null || !one.bottleId.equals(two.parent)) throw new Refused(-1, "合唱不存在");
            Song x = song(one.singId);
            Map<String, Object> m = songDetail(x);
            m.put("singName", m.remove("name"));
            m.put("lrcUrl", m.remove("lyricurl"));
            m.putAll(map("author", x.author, "videoUrl", s.mediaUrl(two.videoUrl), "videoTime", two.videoTime,
                    "oneSingPart", one.singPart, "twoSingPart", two.singPart, "oneVideoUrl", s.mediaUrl(one.videoUrl),
                    "twoVideoUrl", s.mediaUrl(two.videoUrl), "oneAvatarUrl", s.mediaUrl(d.users.get(one.by).avatar),
                    "twoAvatarUrl", s.mediaUrl(d.users.get(two.by).avatar)));
            m.putAll(timing(one));
            return body(m);
        });
        s.route("/imBook/userBottleMessage", true, c -> {
            // what others sang to this user's bottles, newest first
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.Bottle b : d.bottles.values()) {
                Data.Bottle to = d.bottles.get(b.parent);
                if (to != null && to.by.equals(c.user.userId) && !b.by.equals(c.user.userId)) {
                    list.add(0, map("bottleId", to.bottleId, "otherBottleId", b.bottleId));
                }
            }
            return body(list);
        });
        s.route("/bottle/getMusicDetailBySingId", true, c -> body(songDetail(song(c.need("singId", "缺少歌曲")))));
        s.route("/bottle/bottleReport", true, c -> {
            Data.Bottle b = bottle(c);
            String why = c.need("content", "请选择举报原因");
            if (!b.reports.contains(c.user.userId)) b.reports.add(c.user.userId);
            d.feedback.add(c.user.userId + " bottle report: " + b.bottleId + " " + why);
            return "举报成功";
        });
    }

    // ---- a user's duet videos: the choruses sung to bottles (one bottle answered by another);
    // the video is the answer's, its id the answer's bottle id. A hidden one shows to its singers only.

    private Data.Bottle video(Call c) {
        Data.Bottle two = d.bottles.get(c.need("videoId", "缺少视频"));
        Data.Bottle one = two == null ? null : d.bottles.get(two.parent);
        if (one == null || d.deletedVideos.contains(two.bottleId)) throw new Refused(-1, "视频不存在");
        if (!c.user.userId.equals(one.by) && !c.user.userId.equals(two.by)) throw new Refused(-1, "只能管理自己的视频");
        return two;
    }

    private void videos() {
        s.route("/musicvideo/videolist_v2", true, c -> {
            User u = other(c, "userId");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.Bottle two : d.bottles.values()) {
                Data.Bottle one = d.bottles.get(two.parent);
                if (one == null || d.deletedVideos.contains(two.bottleId) || !(one.by.equals(u.userId) || two.by.equals(u.userId))) continue;
                User a = d.users.get(one.by), m = d.users.get(two.by);
                if (d.hiddenVideos.contains(two.bottleId) && c.user != a && c.user != m) continue;
                Song x = song(one.singId);
                list.add(0, map("videoId", two.bottleId, "userId", u.userId, "videoUrl", s.mediaUrl(two.videoUrl),
                        "picUrl", s.mediaUrl("cover-" + x.singId + ".png"), "singName", x.singName, "timeSlice", x.timeSlice,
                        "lrcUrl", s.mediaUrl("lyric-" + x.singId + ".lrc"), "time", two.time,
                        "anchor", a.nickname, "anchorAvatar", s.mediaUrl(a.avatar), "anchorBirthday", a.birthday, "anchorSex", Math.max(a.sex, 0),
                        "micUserName", m.nickname, "micUserAvatar", s.mediaUrl(m.avatar), "micBirthday", m.birthday, "micSex", Math.max(m.sex, 0)));
            }
            return body(list);
        });
        s.route("/musicvideo/updatevideostatus", true, c -> {
            Data.Bottle two = video(c);
            String status = c.need("status", "缺少状态");
            if (status.equals("2")) d.hiddenVideos.add(two.bottleId);
            else if (status.equals("1")) d.hiddenVideos.remove(two.bottleId);
            else throw new Refused(-1, "状态不正确");
            return status.equals("2") ? "已隐藏" : "已公开";
        });
        s.route("/musicvideo/deletevideo", true, c -> {
            d.deletedVideos.add(video(c).bottleId);
            return "已删除";
        });
    }

    // ---- the video feed (the question videos) and the coins watching it earns

    private Question feedVideo(Call c) {
        Question q = d.questions.get(c.need("feedId", "缺少视频"));
        if (q == null) throw new Refused(-1, "视频不存在");
        return q;
    }

    /** FeedV2Bean / NewFeedListBean item of a video as this user sees it. */
    private Map<String, Object> feedItem(Question q, User u) {
        User by = d.users.get(q.by);
        java.util.Set<String> fans = d.favors.getOrDefault(q.questionId, java.util.Set.of());
        return map("id", q.questionId, "title", q.title, "des", d.songs.get(q.singId).singName, "cover", coverUrl(q),
                "endPoint", videoUrl(q), "avatar", by == null ? "" : s.mediaUrl(by.avatar),
                "nickname", by == null ? "" : by.nickname, "createTime", 0, "type", 1, "duration", q.duration / 1000,
                "width", 720, "height", 1280, "countOfPlay", d.plays.getOrDefault(q.questionId, 0),
                "countOfFavor", fans.size(), "countOfShare", d.shares.getOrDefault(q.questionId, 0),
                "favored", fans.contains(u.userId) ? 1 : 0);
    }

    private List<Map<String, Object>> feedItems(java.util.stream.Stream<Question> videos, User u) {
        return videos.map(q -> feedItem(q, u)).toList();
    }

    private void feed() {
        s.route("/feed/list", true, c -> {
            // type 1: videos the user has not played come first; first=1 starts from the top
            List<Question> all = new ArrayList<>(d.questions.values());
            if ("1".equals(c.p("type"))) all.sort(Comparator.comparing(q -> d.plays.containsKey(q.questionId + "@" + c.user.userId)));
            int from = "1".equals(c.p("first")) ? 0 : d.feedCursor.getOrDefault(c.user.userId, 0);
            List<Question> page = new ArrayList<>();
            for (int i = 0; i < Math.min(PAGE, all.size()); i++) page.add(all.get((from + i) % all.size()));
            d.feedCursor.put(c.user.userId, (from + page.size()) % Math.max(1, all.size()));
            return body(feedItems(page.stream(), c.user));
        });
        s.route("/feed/detail", true, c -> {
            Map<String, Object> m = feedItem(feedVideo(c), c.user);
            return body(map("title", m.get("title"), "favored", m.get("favored"), "countOfFavor", m.get("countOfFavor")));
        });
        s.route("/feed/relateList", true, c -> {
            Question q = feedVideo(c);
            String style = d.songs.get(q.singId).style;
            return body(feedItems(d.questions.values().stream().filter(x -> x != q
                    && (x.by.equals(q.by) || d.songs.get(x.singId).style.equals(style))), c.user));
        });
        s.route("/feed/favorList", true, c -> body(feedItems(d.questions.values().stream()
                .filter(q -> d.favors.getOrDefault(q.questionId, java.util.Set.of()).contains(c.user.userId)), c.user)));
        s.route("/feed/action", true, c -> {
            String id = feedVideo(c).questionId;
            switch (c.p("action")) {
                case "1" -> d.favors.computeIfAbsent(id, k -> new java.util.LinkedHashSet<>()).add(c.user.userId);
                case "2" -> d.shares.merge(id, 1, Integer::sum);
                case "3" -> {
                    d.plays.merge(id, 1, Integer::sum);
                    d.plays.put(id + "@" + c.user.userId, 1);
                }
                default -> throw new Refused(-1, "未知操作");
            }
            return "已记录";
        });
        s.route("/feed/cancelFavor", true, c -> {
            d.favors.getOrDefault(feedVideo(c).questionId, new java.util.HashSet<>()).remove(c.user.userId);
            return "已取消";
        });
        s.route("/income/status", true, c -> body(map("status", d.incomeOpen ? 1 : 0)));
        s.route("/income/reward", true, c -> {
            if (!d.incomeOpen) throw new Refused(-1, "收益未开启");
            int count = c.p("count").matches("[1-9]\\d{0,2}") ? Integer.parseInt(c.p("count")) : 1;
            Data.Income in = new Data.Income();
            in.money = d.ringReward * count;
            in.type = c.p("type").matches("\\d+") ? Integer.parseInt(c.p("type")) : 1;
            in.createTime = d.now();
            d.income.computeIfAbsent(c.user.userId, k -> new ArrayList<>()).add(in);
            c.user.money += in.money;
            c.user.historyMoney += in.money;
            return money(in.money);
        });
        s.route("/income/list", true, c -> {
            List<Data.Income> mine = new ArrayList<>(d.income.getOrDefault(c.user.userId, List.of()));
            java.util.Collections.reverse(mine);
            LocalDate today = d.localNow().toLocalDate();
            double day = mine.stream().filter(x -> java.time.Instant.ofEpochMilli(x.createTime).atZone(d.zone())
                    .toLocalDate().equals(today)).mapToDouble(x -> x.money).sum();
            List<Map<String, Object>> list = page(mine, c).stream()
                    .map(x -> map("money", x.money, "type", x.type, "createTime", x.createTime)).toList();
            int pageNo = c.p("pageNo").matches("\\d+") ? Math.max(1, Integer.parseInt(c.p("pageNo"))) : 1;
            Map<String, Object> m = body(list);
            m.put("hasNextPage", pageNo * PAGE < mine.size());
            m.put("dayTotalMoney", day);
            return m;
        });
        s.route("/user/moneyList", true, c -> {
            List<Map<String, Object>> info = new ArrayList<>();
            for (Data.Income x : d.income.getOrDefault(c.user.userId, List.of())) {
                info.add(0, map("title", "看视频收益", "money", x.money, "createTime", x.createTime));
            }
            return body(map("info", info));
        });
    }
}
