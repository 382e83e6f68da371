/*
 * Keeps a user's metrics grouped by level in a map keyed by the level number as a string, each
 * entry a UserMetrics holding its LevelData. setLevel makes sure the current and next level exist,
 * and the resource methods write into the next level's counters. addMetricWithProgress files
 * filtered metrics under their level, and toJSON turns the whole map into one object keyed by
 * level. count tracks accepted metrics plus levels marked new, and size reports it.
 */
package com.eltenix.core.logic;

import com.eltenix.core.data.metrics.Metric;
import com.eltenix.core.data.metrics.aggregated.AggregatedMetric;
import com.eltenix.core.data.metrics.aggregated.people.PeopleProperties;
import com.eltenix.core.data.metrics.aggregated.events.CustomEvent;
import com.eltenix.core.utils.encoding.UrlEncoder;
import com.eltenix.core.utils.log.CoreLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetricsStorage implements Serializable
{
	private static final long serialVersionUID = 5L;

	public static final String NAME = "MetricsStorage";

    /**
     * Keys are String.valueOf(level), so every lookup must use the same form, for example "3" for
     * level 3.
     */
    private HashMap<String, UserMetrics> userMetrics = new HashMap<String, UserMetrics>();
    private String userId;
    /**
     * Raised by accepted metrics and by setLevel with isNewLevel true; resetUserMetrics does not
     * lower it.
     */
    private int count = 0;
    private String prevUserId;

    public MetricsStorage()
	{
        setLevel(1, null, false);
	}

    /**
     * After this() the map already holds "1" and "2", so new MetricsStorage(5) holds "1", "2", "5"
     * and "6".
     */
    public MetricsStorage(int levelNumber)
    {
        this();
        setLevel(levelNumber, null, false);
    }

    private void writeLevelData(JSONObject object, LevelData levelData) throws Exception
    {
        // Level data is written only once a timestamp is set, normally by a new-level flag; with
        // timestamp 0 even non-empty counters are left out. Map keys are URL-encoded in UTF-8, and
        // empty maps are omitted.
        if (levelData.getTimestamp() != 0)
        {
            object.put("timestamp", levelData.getTimestamp());
			if (levelData.getSessionId() != 0)
				object.put("sessionId", levelData.getSessionId());
			if (levelData.getBalance().size() > 0)
			{
				JSONObject obj = new JSONObject();
				for (Map.Entry<String, Integer> e : levelData.getBalance().entrySet())
					obj.put(UrlEncoder.encode(e.getKey(), "UTF-8"), e.getValue());
				object.put("balance", obj);
			}
			if (levelData.getEarned().size() > 0)
			{
				JSONObject obj = new JSONObject();
				for (Map.Entry<String, Integer> e : levelData.getEarned().entrySet())
					obj.put(UrlEncoder.encode(e.getKey(), "UTF-8"), e.getValue());
				object.put("earned", obj);
			}
			if (levelData.getSpent().size() > 0)
			{
				JSONObject obj = new JSONObject();
				for (Map.Entry<String, Integer> e : levelData.getSpent().entrySet())
					obj.put(UrlEncoder.encode(e.getKey(), "UTF-8"), e.getValue());
				object.put("spent", obj);
			}
			if (levelData.getBought().size() > 0)
			{
				JSONObject obj = new JSONObject();
				for (Map.Entry<String, Integer> e : levelData.getBought().entrySet())
					obj.put(UrlEncoder.encode(e.getKey(), "UTF-8"), e.getValue());
				object.put("bought", obj);
			}
		}
	}

	public void resetUserMetrics()
	{
		// Calls clearMetrics on each level entry; the map keys and count are left unchanged.
		for (UserMetrics um : userMetrics.values())
		{
            um.clearMetrics();
        }
	}

    public void addBoughtResource(int level, int amount, String currencyName)
    {
        // Resources go to the level after the given one, so level 3 writes to "4". That entry must
        // exist, as setLevel(3, ...) ensures; otherwise get returns null and the call throws.
        String levelNumber = String.valueOf(level + 1);
        userMetrics.get(levelNumber).addBought(currencyName, amount);
    }

    public void copyHigherLevels(int level, MetricsStorage metricsStorage)
    {
		// Only levels above the given one are copied. An existing entry under the same key is replaced.
		for (Map.Entry<String, UserMetrics> entry : metricsStorage.userMetrics.entrySet())
		{
			// The test uses the level stored in LevelData, not the map key.
			if (entry.getValue().getLevelData().getLevel() > level)
			{
                this.userMetrics.put(entry.getKey(), entry.getValue().copy());
			}
		}
	}

	public synchronized boolean addMetric(int level, Metric metric)
	{
		return addMetricWithProgress(level, metric, null);
	}

	public synchronized boolean addMetricWithProgress(int level, Metric metric, ArrayList<String> progresses)
	{

		if (metric == null
				|| userMetrics == null)
		{
			return false;
		}

		// Progress names are URL-encoded and attached as "inProgress" before the NetworkStorage
		// check, so the metric carries them even when it is then rejected. Aggregated metrics take
		// them as a record parameter, and others as a plain parameter.
		if (progresses != null && progresses.size() > 0)
		{
			ArrayList<String> list = new ArrayList<String>();
			for (String s : progresses)
				list.add(UrlEncoder.encode(s, "UTF-8"));
            if(metric instanceof AggregatedMetric)
            {
                AggregatedMetric event = (AggregatedMetric) metric;
                event.addRecordParameter("inProgress", list);
            }
            else
            {
                metric.addParameter("inProgress", list);
            }
		}

        NetworkStorage networkStorage = SDKClient.getInstance().getNetworkStorage();
        // Without network storage every metric is refused, as is any metric it does not allow;
        // count is not changed.
        if(networkStorage == null || !networkStorage.isMetricAllowed(metric))
        {
            return false;
        }

		boolean added = false;
		String key = String.valueOf(level);
        // A missing level gets a fresh, unflagged UserMetrics, so the metric always has a place to
        // go.
        if (userMetrics.get(key) == null)
        {
            userMetrics.put(String.valueOf(level), new UserMetrics(level, false, null));
        }
        added = userMetrics.get(key).addMetric(metric);

        boolean isCustomEvent = metric instanceof CustomEvent;
		if (added)
		{
			CoreLog.i("ElteNix", "Event Add: " + metric.getMetricName() + (isCustomEvent ? " '" + ((CustomEvent) metric).getEventName() + "'" : ""));
        }
		else
		{
			CoreLog.i("ElteNix", "Failed add " + metric.getMetricName() + " event");
        }

		// count grows only when UserMetrics accepts the metric.
		if (added)
			this.count++;

		return added;
	}

    public boolean hasMetric(String metricCode)
    {
        for (Map.Entry<String, UserMetrics> e1 : userMetrics.entrySet())
        {
            if (e1.getValue().hasMetric(metricCode))
            {
                return true;
            }
        }
        return false;
	}

	public void absorbPeopleData(MetricsStorage ms)
	{
		// Moves "pl" data from ms into this storage level by level, removing it from ms, so the
		// argument is changed. A level missing here is created with the source's level number. The
		// data is added as a metric where none exists and merged with addEntry otherwise; count is
		// not raised in either case.
		if (ms.hasMetric("pl"))
		{
            for (Map.Entry<String, UserMetrics> e1 : ms.userMetrics.entrySet())
			{
                String level = e1.getKey();
                UserMetrics newMetricPerLevel = e1.getValue();
                PeopleProperties data = (PeopleProperties) newMetricPerLevel.getAggregatedMetrics().get("pl");
                if (data == null)
                    continue;
                newMetricPerLevel.getAggregatedMetrics().remove("pl");
                UserMetrics oldMetricsPerLevel = userMetrics.get(level);
                if (oldMetricsPerLevel == null)
                {
                    oldMetricsPerLevel = new UserMetrics(newMetricPerLevel.getLevelData().getLevel(), false, null);
                    userMetrics.put(level, oldMetricsPerLevel);
                }
                if (!oldMetricsPerLevel.getAggregatedMetrics().containsKey("pl"))
				{
					// если даннах для данного типа события на этом
					// уровне небыло - просто добавялем
                    oldMetricsPerLevel.addMetric(data);
                }
				else
				{
					// если данные для события данного типа на этом уровне уже есть
					// добавляем в cуществующие данные
                    ((PeopleProperties) oldMetricsPerLevel.getAggregatedMetrics().get("pl")).addEntry(data);
                }
            }
        }
    }

    public void addEarnedResource(int level, int amount, String currencyName)
    {
        // As in addBoughtResource, level 3 adds to the earned counter of "4", which must already
        // exist.
        String levelNumber = String.valueOf(level + 1);
        userMetrics.get(levelNumber).addEarned(currencyName, amount);
    }

    public void addSpentResource(int level, int amount, String currencyName)
    {
        // Same next-level rule as addEarnedResource, applied to the spent counter.
        String levelNumber = String.valueOf(level + 1);
        userMetrics.get(levelNumber).addSpent(currencyName, amount);
    }

	public String getPrevUserId()
	{
		return prevUserId;
	}

    public String getUserId()
	{
		return userId;
	}

    public synchronized void setLevel(int newLevel, HashMap<String, Integer> resources, boolean isNewLevel)
	{
        // setLevel(3, ...) touches "3" and "4".
        String levelKey = String.valueOf(newLevel);
        String nextLevelKey = String.valueOf(newLevel + 1);

        // A new level entry gets the flag and resources directly. An existing one keeps its flag
        // if it is already new, and keeps its balance if resources is null.
        if (!userMetrics.containsKey(levelKey))
        {
            userMetrics.put(levelKey, new UserMetrics(newLevel, isNewLevel, resources));
        }
        else
        {
            userMetrics.get(levelKey).getLevelData().setNew(isNewLevel);
            userMetrics.get(levelKey).getLevelData().setBalance(resources);
        }
        // The next level is created unflagged with no balance, and is left alone if present, so
        // resource calls for this level have an entry to write to.
        if (!userMetrics.containsKey(nextLevelKey))
        {
            userMetrics.put(nextLevelKey, new UserMetrics(newLevel + 1, false, null));
        }
        // count rises on every call with isNewLevel true, even when the level was already flagged
        // and setNew changed nothing.
        if (isNewLevel)
		{
            count++;
        }
	}

	public void setPrevUserId(String userId)
	{
		prevUserId = userId;
	}

    public void setUserId(String userId)
	{
		this.userId = userId;
	}

	/**
	 * @return number of events
	 */
	public synchronized int size()
	{
		return count;
	}

    public JSONObject toJSON()
	{
		JSONObject levels = new JSONObject();

        try
        {
            for (Map.Entry<String, UserMetrics> e : userMetrics.entrySet())
            {
                JSONObject level = null;
                LevelData levelData = e.getValue().getLevelData();
                ArrayList<Metric> currentLevelPlainMetrics = e.getValue().getPlainMetrics();
                HashMap<String, AggregatedMetric> currentLevelAggregateMetrics = e.getValue().getAggregatedMetrics();

                // Levels with no metrics are skipped entirely, even if their LevelData holds
                // counters.
                if (e.getValue().getMetricsCount() != 0)
                {
                    level = new JSONObject();
                    writeLevelData(level, levelData);

                    JSONObject events = new JSONObject();

                    if (currentLevelPlainMetrics.size() > 0)
                    {
                        // Plain metrics are grouped by code, so two with the same code become one
                        // array of two JSON objects.
                        for (Metric metric : currentLevelPlainMetrics)
                        {
                            if (!events.has(metric.getMetricCode()))
                            {
                                events.put(metric.getMetricCode(), new JSONArray());
                            }
                            events.getJSONArray(metric.getMetricCode()).put(metric.toJSON());
                        }
                    }

                    if (currentLevelAggregateMetrics.size() > 0)
                    {
                        for (Map.Entry<String, AggregatedMetric> ge : currentLevelAggregateMetrics.entrySet())
                        {
                            AggregatedMetric metric = ge.getValue();
                            // An aggregated metric contributes its "entries" value only when its
                            // code is not yet in events, for example from a plain metric.
                            if (!events.has(metric.getMetricCode()))
                            {
                                events.put(metric.getMetricCode(), metric.toJSON().get("entries"));
                            }
                        }
                    }

                    if (events.length() > 0)
                    {
                        level.put("events", events);
                    }
                    // The object can still be empty here, when the timestamp is 0 and no events
                    // were written, and then the level is left out.
                    if (level.length() > 0)
                    {
                        levels.put(String.valueOf(e.getKey()), level);
                    }
                }
            }

        } catch (Exception e)
        {
            // Any exception stops the loop; the levels already written are returned and the error
            // is only logged.
            CoreLog.e(NAME, "", e);
        }
		return levels;
	}

	@Override
	public String toString()
	{
		return "MetricsStorage{" + "userMetrics=" + userMetrics + '}';
	}
}
