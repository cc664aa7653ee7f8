// Stand-in for the app's backend (see BackendServer): the seed catalogue (seed.json beside this
// file) and the state the server keeps in memory: accounts, sessions, games, friend requests.
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Data {

    /** An account. Seeded ones come from seed.json; others are made by phone or third-party login. */
    public static class User {
        public String userId;
        public String userNo;
        public String phone;
        public String password;
        /** Third-party account key: login type and platform uid. */
        public String thirdKey;
        public String nickname = "";
        /** 0 female, 1 male, -1 not given yet. */
        public int sex = -1;
        public String birthday = "";
        public String avatar = "";
        public List<String> images = new ArrayList<>();
        public String userstyles = "";
        public String province = "";
        public String city = "";
        public String sign = "";
        /** Money and relive cards before any game played here. */
        public double money;
        public double historyMoney;
        public double weekMoney;
        public int lifeCount;
        /** The invite code this user bound, if any. */
        public String boundUserNo;
        public String status = "0";
        /** Who may be matched with this user ("who sees me"): a sex and an age range; -1 not set. */
        public int matchSex = -1;
        public int matchFromAge = -1;
        public int matchToAge = -1;
        /** Users dealt to this one as cards, to the choice made on each: "0" liked, "1" skipped. */
        public final Map<String, String> cardChoices = new LinkedHashMap<>();
        List<String> friends = new ArrayList<>();
        /** Friend id to the time the friendship began / ended. */
        public final Map<String, Long> friendSince = new LinkedHashMap<>();
        public final Map<String, Long> friendEnded = new LinkedHashMap<>();
        /** Users met in matches (seeded by id), to the time of the last meeting. */
        List<String> metIds = new ArrayList<>();
        public final Map<String, Long> met = new LinkedHashMap<>();

        /** What the profile step asks for: a nickname, a sex and a birthday. */
        public boolean complete() {
            return !nickname.isEmpty() && sex >= 0 && !birthday.isEmpty();
        }
    }

    public static class Song {
        public String singId;
        public String singName;
        public String author;
        public String style;
        public String duration;
        public String timeSlice;
        public List<String> lyrics = new ArrayList<>();
    }

    /** A question video: one song to guess. Uploaded ones carry their own media URLs. */
    public static class Question {
        public String questionId;
        public String singId;
        public String title;
        /** The user who made it. */
        public String by;
        /** 0 under review, 1 reviewed but not used yet, 2 used in a game. */
        public int status;
        public long duration;
        public String videoUrl;
        public String coverUrl;
    }

    public static class Stage {
        public String id;
        /** Daily start, "HH:mm", and how long it stays open. */
        public String time;
        public int minutes;
        public double pool;
        public String desc;
        public List<String> questions = new ArrayList<>();
    }

    /** One day's game of a stage. */
    public static class Game {
        public final String id;
        public final Stage stage;
        public final LocalDateTime start;
        public final Set<String> players = new LinkedHashSet<>();
        public final Set<String> winners = new LinkedHashSet<>();
        public final Set<String> knockedOut = new LinkedHashSet<>();

        Game(Stage stage, LocalDate day) {
            this.stage = stage;
            this.start = LocalDateTime.of(day, LocalTime.parse(stage.time));
            this.id = stage.id + "-" + day.toString().replace("-", "");
        }

        LocalDateTime end() {
            return start.plusMinutes(stage.minutes);
        }

        /** Each winner's share of the pool. */
        public double share() {
            return winners.isEmpty() ? 0 : Math.floor(stage.pool * 100 / winners.size()) / 100;
        }
    }

    public static class Apply {
        public String from;
        public String to;
        public String message;
        /** 0 waiting, 2 agreed, 3 ignored. */
        public int status;
        public long time;
    }

    /** A song bottle: type 1 a sung clip set adrift, type 2 a wish for a song. */
    public static class Bottle {
        public String bottleId;
        public String type;
        public String by;
        public String singId;
        public String wishWord = "";
        public String introduce = "";
        public String videoUrl = "";
        public String videoTime = "";
        public int singPart;
        /** "lng,lat" where it was set adrift, or "". */
        public String coordinate = "";
        /** The bottle this one answers (a wish sung or a chorus), or null. */
        public String parent;
        public long time;
        public final Set<String> viewers = new LinkedHashSet<>();
        public final List<String> reports = new ArrayList<>();
    }

    static class Version {
        String latest;
        String min;
        String apk;
        String text;
    }

    static class GameSettings {
        String unit;
        String preunit;
        double miniCount;
        int lifeCount;
        String ruleDesc;
    }

    /** seed.json as read. */
    static class Seed {
        Version version;
        GameSettings game;
        List<Stage> stages;
        List<Song> songs;
        List<Question> questions;
        List<User> users;
        List<Bottle> bottles;
    }

    final Seed seed;
    Clock clock = Clock.systemDefaultZone();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Song> songs = new LinkedHashMap<>();
    final Map<String, Question> questions = new LinkedHashMap<>();
    /** Session token to user id. */
    final Map<String, String> sessions = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new LinkedHashMap<>();
    final Map<String, Game> games = new LinkedHashMap<>();
    final List<Apply> applies = new ArrayList<>();
    final List<String> feedback = new ArrayList<>();
    final Map<String, Bottle> bottles = new LinkedHashMap<>();
    // The video feed: its videos are the question videos; who favored each, plays and shares.
    final Map<String, Set<String>> favors = new LinkedHashMap<>();
    final Map<String, Integer> plays = new LinkedHashMap<>();
    final Map<String, Integer> shares = new LinkedHashMap<>();
    /** Where each user's next feed page starts. */
    final Map<String, Integer> feedCursor = new LinkedHashMap<>();
    /** Whether watching the feed earns coins, and what one full ring earns. */
    public boolean incomeOpen = true;
    public double ringReward = 0.05;
    /** Duet videos (a chorus: the answering bottle's id) hidden from others, and deleted ones. */
    final Set<String> hiddenVideos = new LinkedHashSet<>();
    final Set<String> deletedVideos = new LinkedHashSet<>();
    /** Each user's income records, oldest first. */
    final Map<String, List<Income>> income = new LinkedHashMap<>();

    /** An income record: money earned, 1 from watching the feed, at a time. */
    public static class Income {
        public double money;
        public int type;
        public long createTime;
    }
    private int nextId = 2001;

    Data() {
        seed = new Gson().fromJson(new InputStreamReader(
                Data.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8), Seed.class);
        for (Song s : seed.songs) songs.put(s.singId, s);
        for (Question q : seed.questions) questions.put(q.questionId, q);
        long t0 = System.currentTimeMillis();
        for (User u : seed.users) {
            users.put(u.userId, u);
            for (String f : u.friends) u.friendSince.put(f, t0);
            for (String m : u.metIds) u.met.put(m, t0);
        }
        for (Bottle b : seed.bottles) {
            b.time = t0;
            bottles.put(b.bottleId, b);
        }
    }

    long now() {
        return clock.millis();
    }

    LocalDateTime localNow() {
        return LocalDateTime.now(clock);
    }

    ZoneId zone() {
        return clock.getZone();
    }

    synchronized User newUser() {
        User u = new User();
        u.userId = "u" + nextId;
        u.userNo = String.valueOf(100000 + nextId);
        u.lifeCount = seed.game.lifeCount;
        nextId++;
        users.put(u.userId, u);
        return u;
    }

    synchronized Bottle newBottle(String type, User by) {
        Bottle b = new Bottle();
        b.bottleId = "b" + nextId++;
        b.type = type;
        b.by = by.userId;
        b.time = now();
        bottles.put(b.bottleId, b);
        return b;
    }

    User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    User byUserNo(String no) {
        for (User u : users.values()) if (no.equals(u.userNo)) return u;
        return null;
    }

    /** The game of this stage on the given day, made when first asked for. */
    Game game(Stage s, LocalDate day) {
        return games.computeIfAbsent(new Game(s, day).id, k -> new Game(s, day));
    }

    Game gameById(String id) {
        for (Stage s : seed.stages) {
            if (id != null && id.startsWith(s.id + "-") && id.length() == s.id.length() + 9) {
                try {
                    return game(s, LocalDate.parse(id.substring(s.id.length() + 1),
                            java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
                } catch (java.time.format.DateTimeParseException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** The game open now, or null. */
    Game openGame() {
        LocalDateTime now = localNow();
        for (Stage s : seed.stages) {
            Game g = game(s, now.toLocalDate());
            if (!now.isBefore(g.start) && now.isBefore(g.end())) return g;
        }
        return null;
    }

    /** The next game to open after now. */
    Game nextGame() {
        LocalDateTime now = localNow();
        Game best = null;
        for (int d = 0; d < 2; d++) {
            for (Stage s : seed.stages) {
                Game g = game(s, now.toLocalDate().plusDays(d));
                if (g.start.isAfter(now) && (best == null || g.start.isBefore(best.start))) best = g;
            }
        }
        return best;
    }

    /** Prize money won here since the given time. */
    double won(User u, LocalDateTime since) {
        double sum = 0;
        for (Game g : games.values()) {
            if (g.winners.contains(u.userId) && !g.start.isBefore(since)) sum += g.share();
        }
        return sum;
    }

    double money(User u) {
        return u.money + won(u, LocalDateTime.MIN);
    }

    double historyMoney(User u) {
        return u.historyMoney + won(u, LocalDateTime.MIN);
    }

    double weekMoney(User u) {
        return u.weekMoney + won(u, localNow().minusDays(7));
    }

    int age(User u) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(u.birthday);
        if (!m.find()) return 0;
        LocalDate born = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        return java.time.Period.between(born, localNow().toLocalDate()).getYears();
    }

    // ---- live duets (/funny/*, /music/invitesing, /wylive/*)

    /** A duet room: the anchor publishes the stream and picks songs, the mic user answers. */
    public static class Room {
        public String rid;
        public String anchor;
        public String mic;
        /** True for a friend's invitation until the invitee enters. */
        public boolean inviting;
        public String singId;
        public final Set<String> downloaded = new LinkedHashSet<>();
    }

    /** Users waiting to be matched, first come first. */
    public final List<String> waiting = new ArrayList<>();
    public final Map<String, Room> rooms = new LinkedHashMap<>();
}
