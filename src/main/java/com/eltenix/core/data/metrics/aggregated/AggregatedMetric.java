/*
 * Metric holding several records, serialized as an "entries" array next to the base parameters.
 * UserMetrics merges metrics of the same code by appending records, so one JSON object carries all
 * of them.
 */
package com.eltenix.core.data.metrics.aggregated;

import com.eltenix.core.data.metrics.Metric;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A metric made of entries (records). It starts with one record, which addRecordParameter fills.
 */
public abstract class AggregatedMetric extends Metric
{
	private static final long serialVersionUID = 1L;

	private final ArrayList<LinkedHashMap<String, Object>> entries = new ArrayList<LinkedHashMap<String, Object>>();

	public AggregatedMetric(String metricName, String metricCode)
	{
		super(metricName, metricCode);
		// The starting record lets addRecordParameter work right away; with an empty list,
		// get(size - 1) would ask for index -1.
		entries.add(new LinkedHashMap<String, Object>());
	}

	public void addRecordParameter(String key, Object value)
	{
		entries.get(entries.size() - 1).put(key, value);
	}

	/**
	 * Appends the entries of another metric of the same kind.
	 */
	public void addEntry(AggregatedMetric other)
	{
		// Record maps are shared, not copied, so a later addRecordParameter on other also changes
		// the record appended here.
		entries.addAll(other.entries);
	}

	@Override
	public JSONObject toJSON() throws JSONException
	{
		JSONArray array = new JSONArray();
		for (LinkedHashMap<String, Object> entry : entries)
			array.put(toJSON(entry));
		return super.toJSON().put("entries", array);
	}
}
