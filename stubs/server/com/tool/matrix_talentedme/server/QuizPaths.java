/*
 * Part of the stand-in for the app's game server (see GameServer): the quiz's questions and answers
 * (SuperService `question`, `answer`) and the next pass's prize (`get_next_prize_info`: what the
 * game_type's next level pays, IdiomPaths.nextLevelCash). The
 * questions come from super_questions.json; an answer is checked against the question's right
 * option and its verify_key (AES of answer id and question id, as the app makes it). A right answer
 * moves on to the next question; a wrong one keeps it. The win strip's task counts the right
 * answers in a row (its reward is a send_user_coins claim, GamePaths); the day's longest run is
 * the challenge's rule (ChallengePaths).
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tool.account.AesEncryption;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class QuizPaths {

    static final String BASE = SuperTaskPaths.BASE;
    /** The key the app's QuestionModel encrypts verify_key with. */
    static final String VERIFY_KEY = "YOUR_AES_KEY_16B";

    private static final Map<GameServer, QuizPaths> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private final JsonArray questions = JsonParser.parseString(GameServer.data("super_questions.json")).getAsJsonArray();
    /** Index of the question shown (the number of right answers so far). */
    public int current = 0;
    public int correctCount = 0;
    public int continuousWin = 0;
    /** Cash won by answering, in fen. */
    public int totalCash = 0;
    /** Fen a right answer pays. */
    public int reward = 10;
    public int answers = 0;
    /** The win strip: right answers in a row for its reward video, and the reward (coins, 10000 a yuan). */
    public int winTarget = 3;
    public int winAward = 30000;
    /** Right answers in a row toward the win strip (from 0 again once its reward is taken). */
    private int stripWins;
    /** The longest run of right answers on bestRunDay (an epoch day): the challenge's rule (ChallengePaths). */
    public int bestRun;
    public long bestRunDay;
    private final ServerState state;

    QuizPaths(ServerState state) {
        this.state = state;
    }

    public static QuizPaths of(GameServer server) {
        return BY_SERVER.get(server);
    }

    static void register(GameServer server) {
        QuizPaths paths = new QuizPaths(server.state());
        BY_SERVER.put(server, paths);
        server.register(BASE + "question", r -> paths.question());
        server.register(BASE + "answer", server.loggedIn(r -> paths.answer(r.json())));
        server.register(RewardPaths.BASE + "get_next_prize_info", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("nextCoins", IdiomPaths.of(server).nextLevelCash(r.query.getOrDefault("game_type", "")));
            o.addProperty("showCash", true);
            return o;
        });
    }

    private JsonObject currentQuestion() {
        return questions.get(current % questions.size()).getAsJsonObject();
    }

    JsonObject question() {
        JsonObject q = currentQuestion();
        JsonObject subject = new JsonObject();
        for (String key : new String[]{"question_id", "game_type", "question", "media_url", "guess_img_url"}) {
            subject.add(key, q.get(key));
        }
        int correct = q.get("correct").getAsInt();
        JsonArray options = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("answer_list")) {
            JsonObject option = e.getAsJsonObject().deepCopy();
            option.addProperty("is_correct", option.get("answer_id").getAsInt() == correct);
            options.add(option);
        }
        subject.add("answer_list", options);
        JsonObject o = new JsonObject();
        o.addProperty("continuous_win", continuousWin);
        o.addProperty("correct_count", correctCount);
        o.addProperty("current_subject_num", current + 1);
        o.addProperty("current_mission", current / 3);
        o.addProperty("is_show", true);
        o.addProperty("total_cash", totalCash);
        o.add("subject_info", subject);
        JsonObject win = new JsonObject();
        win.addProperty("task_id", winTaskId());
        win.addProperty("need_continuous_win_num", winTarget);
        win.addProperty("current_continuous_win_num", Math.min(stripWins, winTarget));
        win.addProperty("award_num", winAward);
        o.add("continuous_win_task", win);
        return o;
    }

    private String winTaskId() {
        return "continuous_win_" + winTarget;
    }

    /** The longest run of right answers today. */
    int bestToday() {
        long today = SignPaths.today(state);
        if (bestRunDay != today) {
            bestRunDay = today;
            bestRun = 0;
        }
        return bestRun;
    }

    /** The win strip's reward (coins) for a claim of its task, which starts the strip again; -1 before it is reached. */
    int claimWinStrip(String taskId) {
        if (!winTaskId().equals(taskId) || stripWins < winTarget) return -1;
        stripWins = 0;
        return winAward;
    }

    Object answer(JsonObject body) {
        int answerId = body.has("answer_id") ? body.get("answer_id").getAsInt() : 0;
        int questionId = body.has("question_id") ? body.get("question_id").getAsInt() : 0;
        String key = body.has("verify_key") ? body.get("verify_key").getAsString() : "";
        if (!key.equals(AesEncryption.encrypt("" + answerId + questionId, VERIFY_KEY))) {
            return new GameServer.Reply(4001, null, "verify_key does not match");
        }
        JsonObject q = currentQuestion();
        if (q.get("question_id").getAsInt() != questionId) {
            return new GameServer.Reply(4002, null, "not the current question");
        }
        answers++;
        boolean right = q.get("correct").getAsInt() == answerId;
        if (right) {
            current++;
            correctCount++;
            continuousWin++;
            stripWins++;
            bestRun = Math.max(bestToday(), continuousWin);
            totalCash += reward;
        } else {
            continuousWin = 0;
            stripWins = 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("is_correct", right);
        o.addProperty("question_id", questionId);
        o.addProperty("reward", right ? reward : 0);
        o.addProperty("continuous_win", continuousWin);
        o.addProperty("total_cash", totalCash);
        o.addProperty("bonus_value", 0);
        o.addProperty("bonus_percent", 0);
        return o;
    }
}
