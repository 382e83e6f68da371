/*
 * Base metric: a name, a short code that UserMetrics and NetworkStorage use as its key, and
 * ordered parameters turned into JSON. Subclasses add structure by overriding toJSON while reusing
 * the static map converter.
 */
package com.eltenix.core.data.metrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named metric with its parameters.
 */
public class Metric implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String metricName;
	private final String metricCode;
	/**
	 * LinkedHashMap keeps insertion order, so JSON keys come out in the order they were added, and
	 * a repeated key overwrites the earlier value.
	 */
	private final LinkedHashMap<String, Object> parameters = new LinkedHashMap<String, Object>();

	public Metric(String metricName, String metricCode)
	{
		this.metricName = metricName;
		this.metricCode = metricCode;
	}

	public void addParameter(String key, Object value)
	{
		parameters.put(key, value);
	}

	public String getMetricName()
	{
		return metricName;
	}

	public String getMetricCode()
	{
		return metricCode;
	}

	/**
	 * Lists become JSON arrays and maps JSON objects.
	 */
	protected static JSONObject toJSON(Map<String, Object> values) throws JSONException
	{
		JSONObject json = new JSONObject();
		for (Map.Entry<String, Object> e : values.entrySet())
			json.put(e.getKey(), JSONObject.wrap(e.getValue()));
		return json;
	}

	public JSONObject toJSON() throws JSONException
	{
		return toJSON(parameters);
	}
}
