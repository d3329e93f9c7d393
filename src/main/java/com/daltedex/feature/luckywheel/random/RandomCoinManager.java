/*
 * Keeps the lucky-wheel reward coins and a last-click time, both stored in PreferenceStore, and
 * decides when coins can be collected again. Collecting a coin disables it, records the click time
 * and schedules an alarm one interval later. Once that interval has passed, refreshIfDue or
 * checkAndSchedule re-enables the disabled coins. If any coin would push the CoinLimits count over
 * its limit, those coins are disabled instead and the alarm is cancelled. Listeners are told about
 * each coin whose state changes.
 */
package com.daltedex.feature.luckywheel.random;

import android.text.TextUtils;

import com.daltedex.feature.luckywheel.CoinLimits;
import com.daltedex.feature.luckywheel.SceneConstants;
import com.daltedex.feature.luckywheel.util.CoinFormatter;
import com.daltedex.feature.luckywheel.util.JsonUtils;
import com.daltedex.feature.luckywheel.util.PreferenceStore;
import com.daltedex.feature.luckywheel.alarm.AlarmScheduler;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

public class RandomCoinManager {
    public static final String ALARM_ACTION = "com.daltedex.feature.luckywheel.random.ALARM_SOURCE_FROM_COINS";

    private static final String KEY_COINS = "LAST_RANDOM_COINS";
    private static final String KEY_CLICK_TIME = "LAST_CLICK_COINS_TIME_MILLIS";
    /**
     * Filled in place by loadCoins and never replaced, so copies taken for sorting or counting
     * hold the same coin objects whose enabled flags other methods change.
     */
    private List<RandomCoin> coins = new CopyOnWriteArrayList<>();
    /**
     * A copy-on-write set ignores duplicate listeners and lets a listener add or remove itself
     * while notifyListeners is iterating.
     */
    private Set<CoinListener> listeners = new CopyOnWriteArraySet<>();
    private long lastClickMillis;
    /**
     * Static, so setIntervalSeconds changes it for the whole process; the default of 1800 seconds
     * is 1,800,000 ms.
     */
    private static long intervalMillis = TimeUnit.SECONDS.toMillis(1800);

    private static final class InstanceHolder {
        /**
         * Created on the first getInstance call; JVM class initialization makes that happen once,
         * even across threads.
         */
        private static final RandomCoinManager INSTANCE = new RandomCoinManager();
    }

    private RandomCoinManager() {
    }

    public static RandomCoinManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void addListener(CoinListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CoinListener listener) {
        listeners.remove(listener);
    }

    /**
     * Loads stored state first, so the due check compares against the stored click time rather
     * than zero.
     */
    public void init() {
        loadCoins();
        loadLastClickTime();
        refreshIfDue();
    }

    /**
     * Unlike refreshIfDue, this also schedules the alarm after a reset. Example: last click at T
     * with the default interval; at T + 1,800,000 ms or later the coins reset, the click time
     * becomes now, and the alarm is set one interval after that.
     */
    public void checkAndSchedule() {
        loadCoins();
        loadLastClickTime();
        long current = System.currentTimeMillis();
        if (disableOverLimit()) {
            AlarmScheduler.getInstance(CoinFormatter.getContext())
                    .cancel(ALARM_ACTION);
        } else {
            // Not reached when the limit check disabled anything, so over-limit coins are not
            // re-enabled by a reset.
            if (current - lastClickMillis >= intervalMillis) {
                resetCoins();
                lastClickMillis = current;
                saveLastClickTime();
                AlarmScheduler.getInstance(CoinFormatter.getContext())
                        .schedule(ALARM_ACTION, SceneConstants.COINS_MATURE_ACTION, lastClickMillis + intervalMillis);
            }
        }

    }

    public void setIntervalSeconds(long intervalSeconds) {
        intervalMillis = TimeUnit.SECONDS.toMillis(intervalSeconds);
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public void onResume() {
        init();
    }

    public void onStart() {
        init();
    }

    public void release() {

    }

    public void save() {
        saveCoins();
        saveLastClickTime();
    }

    /**
     * A null coin is accepted: the click time is still recorded, saved and used for the alarm, and
     * listeners receive null.
     */
    public void collectCoin(RandomCoin randomCoin) {
        if (randomCoin != null) {
            randomCoin.setEnabled(false);
            disableCoin(randomCoin);
        }
        lastClickMillis = System.currentTimeMillis();
        saveLastClickTime();
        saveCoins();
        notifyListeners(randomCoin);
        AlarmScheduler.getInstance(CoinFormatter.getContext())
                .schedule(ALARM_ACTION, SceneConstants.COINS_MATURE_ACTION, lastClickMillis + intervalMillis);
    }


    private void disableCoin(RandomCoin targetCoin) {
        if (coins != null) {
            for (RandomCoin coin : coins) {
                if (coin != null && coin.equals(targetCoin)) {
                    coin.setEnabled(false);
                    break;
                }
            }
        }
    }

    /**
     * Sorted ascending by amount, so the Integer.MAX_VALUE random coin always comes last; the list
     * is a fresh copy that holds the shared coin objects.
     */
    public List<RandomCoin> getSortedCoins() {
        loadCoins();
        List<RandomCoin> list = new ArrayList<>(coins);
        Collections.sort(list, (left, right) -> Integer.compare(left.getCoins(), right.getCoins()));
        return list;
    }

    private void loadLastClickTime() {
        lastClickMillis = PreferenceStore.getInstance().getLong(KEY_CLICK_TIME, 0l);
    }

    /**
     * Reads storage only when the in-memory list is empty, so after the first load the in-memory
     * flags take precedence over stored ones.
     */
    private void loadCoins() {
        if (coins == null || coins.isEmpty()) {
            String coinJson = PreferenceStore.getInstance().getString(KEY_COINS, "");
            List<RandomCoin> coins = null;
            if (!TextUtils.isEmpty(coinJson)) {
                try {
                    coins = JsonUtils.fromJson(coinJson, new TypeToken<List<RandomCoin>>() {
                    }.getType());
                    // stored amounts of 100 or more are scaled down by ten
                    for (RandomCoin coin : coins) {
                        // Example: a stored 300 becomes 30, 50 stays as is, and the random coin's
                        // Integer.MAX_VALUE is never changed.
                        if (coin.getCoins() != Integer.MAX_VALUE && coin.getCoins() >= 100) {
                            coin.setCoins(coin.getCoins() / 10);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reached when nothing is stored or parsing threw: the defaults are 10, 20 and 30 plus
            // the random coin, all starting disabled.
            if (coins == null) {
                coins = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    coins.add(new RandomCoin((i + 1) * 10, false));
                }
                coins.add(new RandomCoin(Integer.MAX_VALUE, false));
            }
            this.coins.clear();
            this.coins.addAll(coins);
        }
    }

    private void saveCoins() {
        if (coins != null) {
            PreferenceStore.getInstance().putString(KEY_COINS, JsonUtils.toJson(new ArrayList<>(coins)));
        }
    }


    private void saveLastClickTime () {
        PreferenceStore.getInstance().putLong(KEY_CLICK_TIME, lastClickMillis);
    }

    /**
     * Re-enables disabled coins in ascending amount order, so listeners hear about the smallest
     * coin first, then stores the result.
     */
    private void resetCoins() {
        List<RandomCoin> sortedCoins = new ArrayList<>(coins);
        Collections.sort(sortedCoins, (a, b) -> Integer.compare(a.getCoins(), b.getCoins()));
        for (RandomCoin coin : sortedCoins) {
            if (!coin.isEnabled()) {
                coin.setEnabled(true);
                notifyListeners(coin);
            }
        }
        saveCoins();
    }

    /**
     * An empty list counts as all enabled, since zero enabled equals zero total.
     */
    private boolean allEnabled() {
        List<RandomCoin> coinsCopy = new ArrayList<>(coins);

        return Observable.fromIterable(coinsCopy)
                .filter(RandomCoin::isEnabled)
                .toList()
                .blockingGet()
                .size()  == coinsCopy.size();
    }

    public boolean hasEnabledCoin() {
        List<RandomCoin> coinsCopy = new ArrayList<>(coins);
        List<RandomCoin> enabledCoin = Observable.fromIterable(coinsCopy)
                .filter(RandomCoin::isEnabled)
                .toList()
                .blockingGet();
        return !enabledCoin.isEmpty();
    }

    public boolean noEnabledCoins() {
        List<RandomCoin> coinsCopy = new ArrayList<>(coins);
        List<RandomCoin> enabledCoins = Observable.fromIterable(coinsCopy)
                .filter(RandomCoin::isEnabled)
                .toList()
                .blockingGet();
        return enabledCoins.isEmpty();
    }

    public boolean hasSingleEnabledCoin() {
        List<RandomCoin> coinsCopy = new ArrayList<>(coins);
        List<RandomCoin> enabledCoins = Observable.fromIterable(coinsCopy)
                .filter(RandomCoin::isEnabled)
                .toList()
                .blockingGet();
        return enabledCoins.size() == 1;
    }

    public void refresh () {
        refreshIfDue();
    }

    /**
     * Same due check as checkAndSchedule, but it uses the in-memory click time and never schedules
     * the alarm.
     */
    private void refreshIfDue() {
        long current = System.currentTimeMillis();
        if (disableOverLimit()) {
            AlarmScheduler.getInstance(CoinFormatter.getContext())
                    .cancel(ALARM_ACTION);
        } else {
            if (current - lastClickMillis >= intervalMillis) {
                resetCoins();
                lastClickMillis = current;
                saveLastClickTime();
            }
        }
    }

    /**
     * Example: count 980, limit 1000. A 30 coin gives 1010 and is disabled, a 10 coin gives 990
     * and is kept, and the random coin gives 1030 and is disabled. Coins that are already disabled
     * are notified again. Returns true if any coin was disabled.
     */
    private boolean disableOverLimit() {
        boolean hasDisabled = false;
        List<RandomCoin> coinsCopy = new ArrayList<>(coins);
        for (RandomCoin coin : coinsCopy) {
            int nextCoins = coin.getCoins();
            if (nextCoins == Integer.MAX_VALUE) {
                // the random coin counts as 50 for the limit check
                nextCoins = 50;
            }
            if (nextCoins + CoinLimits.getInstance().getCoinCount() > CoinLimits.getInstance().getCoinLimit()) {
                coin.setEnabled(false);
                hasDisabled = true;
                notifyListeners(coin);
            }
        }
        return hasDisabled;
    }

    public void notifyListeners(RandomCoin randomCoin) {
        for (CoinListener listener : listeners) {
            listener.onCoinsChanged(randomCoin);
        }
    }
}
