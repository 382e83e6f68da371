/*
 * Holds per-level progress: the level number, a new-level flag with the time and session captured
 * when it is first raised, and four currency maps (balance, spent, earned, bought) keyed by
 * currency name. The add methods accumulate into those maps, copy derives a fresh, unflagged
 * snapshot, and MetricsStorage reads the maps when writing its JSON.
 */
package com.eltenix.core.logic;

import com.eltenix.core.utils.DeviceUtils;

import java.io.Serializable;
import java.util.HashMap;

public class LevelData implements Serializable {
    private static final long serialVersionUID = 5L;

    private int level;
    private boolean newLevel = false;
    private long timestamp = 0;
    private long sessionId;
    private long lastUpdate;
    private long lastSession;
    private HashMap<String, Integer> balance;
    private HashMap<String, Integer> spent;
    private HashMap<String, Integer> earned;
    private HashMap<String, Integer> bought;

    public LevelData() {
        this.level = 1;
        balance = new HashMap<String, Integer>();
        spent = new HashMap<String, Integer>();
        earned = new HashMap<String, Integer>();
        bought = new HashMap<String, Integer>();
    }

    public LevelData(int level, boolean isNew) {
        // this() sets level 1 and empty maps first. The level is then overwritten, and setNew may
        // stamp the time and session.
        this();
        this.level = level;
        setNew(isNew);
    }

    /**
     * Only the four maps are emptied; level, flag, timestamp and session id stay as they are.
     */
    public void clearCounters() {
        balance.clear();
        earned.clear();
        spent.clear();
        bought.clear();
    }

    /**
     * Amounts add up per key: calling addBought("gold", 5) twice leaves 10. The int sum wraps on
     * overflow.
     */
    public void addBought(String key, int value) {
        if (bought.containsKey(key)) {
            int old = bought.get(key);
            bought.put(key, old + value);
        } else {
            bought.put(key, value);
        }
    }

    public void setBalance(HashMap<String, Integer> balance) {
        // A null map is ignored and the previous balance is kept. A non-null map is stored by
        // reference, so later changes by the caller show up here.
        if (balance != null)
            this.balance = balance;
    }

    @SuppressWarnings("unchecked")
    public LevelData copy() {
        // The copy is never flagged new and has timestamp 0, so writeLevelData skips it until it
        // is flagged. sessionId is not copied and stays 0, and the cloned maps are shallow copies
        // holding the same Integer values.
        LevelData levelCopy = new LevelData();
        levelCopy.level = this.level;
        levelCopy.newLevel = false;
        levelCopy.timestamp = 0;
        levelCopy.balance = (HashMap<String, Integer>) balance.clone();
        levelCopy.earned = (HashMap<String, Integer>) earned.clone();
        levelCopy.spent = (HashMap<String, Integer>) spent.clone();
        levelCopy.bought = (HashMap<String, Integer>) bought.clone();
        levelCopy.lastUpdate = lastUpdate;
        levelCopy.lastSession = lastSession;
        return levelCopy;
    }

    public void addEarned(String key, int value) {
        if (earned.containsKey(key)) {
            int old = earned.get(key);
            earned.put(key, old + value);
        } else {
            earned.put(key, value);
        }
    }

    public HashMap<String, Integer> getBalance() {
        return balance;
    }

    public void addSpent(String key, int value) {
        if (spent.containsKey(key)) {
            int old = spent.get(key);
            spent.put(key, old + value);
        } else {
            spent.put(key, value);
        }
    }

    public HashMap<String, Integer> getBought() {
        return bought;
    }

    public HashMap<String, Integer> getEarned() {
        return earned;
    }

    public long getSessionId() {
        return sessionId;
    }

    public HashMap<String, Integer> getSpent() {
        return spent;
    }

    public int getLevel() {
        return level;
    }

    /**
     * @return timestamp in millis
     */
    public long getTimestamp() {
        return timestamp;
    }

    public boolean isNew() {
        return newLevel;
    }

    public void setNew(boolean isNew) {
        // Once the flag is true, further calls do nothing, so the timestamp and session id always
        // come from the first call with true. Calls with false before that leave them unset.
        if (!newLevel) {
            this.newLevel = isNew;
            if (isNew) {
                timestamp = DeviceUtils.getCurrentUnixTimeInMillis();
                sessionId = SDKClient.getInstance().getUsersStorages().getDataStorage().getSessionId();
            }
        }
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        StringBuilder toString = new StringBuilder();
        toString.append("\nLevel: ");
        toString.append(level);
        toString.append("\nTimestamp: ");
        toString.append(timestamp);
        toString.append("\nIsNew: ");
        toString.append(newLevel);
        toString.append("\nBalance: ");
        toString.append(balance.toString());
        toString.append("\nSpent: ");
        toString.append(spent.toString());
        toString.append("\nEarned: ");
        toString.append(earned.toString());
        toString.append("\nBought: ");
        toString.append(bought.toString());
        return toString.toString();
    }
}
