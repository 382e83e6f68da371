/*
 * Holds one level's metrics and level data. Plain metrics keep arrival order and duplicates, while
 * aggregated ones are keyed by code so that one object per code gathers every record. The currency
 * counters go to LevelData, clearMetrics empties metrics and counters together, and copy gives
 * separate containers over the same metric objects.
 */
package com.eltenix.core.logic;

import com.eltenix.core.data.metrics.Metric;
import com.eltenix.core.data.metrics.aggregated.AggregatedMetric;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The metrics of one level: plain ones in order, aggregated ones by their code.
 */
public class UserMetrics implements Serializable
{
	private static final long serialVersionUID = 1L;

	private LevelData levelData;
	private ArrayList<Metric> plainMetrics = new ArrayList<Metric>();
	private HashMap<String, AggregatedMetric> aggregatedMetrics = new HashMap<String, AggregatedMetric>();

	/**
	 * The resources map becomes the level data's starting balance.
	 */
	public UserMetrics(int level, boolean isNew, HashMap<String, Integer> resources)
	{
		levelData = new LevelData(level, isNew);
		levelData.setBalance(resources);
	}

	/**
	 * An aggregated metric whose code is here already is merged into the one held.
	 */
	public boolean addMetric(Metric metric)
	{
		// A plain metric is always appended and returns true, as ArrayList.add does.
		if (!(metric instanceof AggregatedMetric))
			return plainMetrics.add(metric);
		// Example: adding two CustomEvents, both code "ce", keeps the first object and appends the
		// second one's record, so getMetricsCount counts 1.
		AggregatedMetric held = aggregatedMetrics.get(metric.getMetricCode());
		if (held == null)
			aggregatedMetrics.put(metric.getMetricCode(), (AggregatedMetric) metric);
		else
			held.addEntry((AggregatedMetric) metric);
		return true;
	}

	public boolean hasMetric(String code)
	{
		if (aggregatedMetrics.containsKey(code))
			return true;
		for (Metric metric : plainMetrics)
		{
			if (metric.getMetricCode().equals(code))
				return true;
		}
		return false;
	}

	public int getMetricsCount()
	{
		// Counts distinct aggregated codes, not their records: three custom events and one plain
		// metric give 2.
		return plainMetrics.size() + aggregatedMetrics.size();
	}

	public void clearMetrics()
	{
		plainMetrics.clear();
		aggregatedMetrics.clear();
		levelData.clearCounters();
	}

	public void addBought(String currency, int amount)
	{
		levelData.addBought(currency, amount);
	}

	public void addEarned(String currency, int amount)
	{
		levelData.addEarned(currency, amount);
	}

	public void addSpent(String currency, int amount)
	{
		levelData.addSpent(currency, amount);
	}

	/**
	 * The copy has its own level data and lists, which hold the same metrics.
	 */
	public UserMetrics copy()
	{
		// The level data built by this constructor call is replaced at once by a copy of the real
		// one.
		UserMetrics copy = new UserMetrics(levelData.getLevel(), false, null);
		copy.levelData = levelData.copy();
		copy.plainMetrics.addAll(plainMetrics);
		// Because the metric objects are shared, addMetric on the copy can append records to an
		// aggregated metric the original still holds.
		copy.aggregatedMetrics.putAll(aggregatedMetrics);
		return copy;
	}

	public LevelData getLevelData()
	{
		return levelData;
	}

	public ArrayList<Metric> getPlainMetrics()
	{
		return plainMetrics;
	}

	public HashMap<String, AggregatedMetric> getAggregatedMetrics()
	{
		return aggregatedMetrics;
	}
}
