/*
 * Custom event metric with code "ce": one record holding the URL-encoded name and, optionally,
 * flat parameters.
 */
package com.eltenix.core.data.metrics.aggregated.events;

import com.eltenix.core.data.metrics.aggregated.AggregatedMetric;
import com.eltenix.core.utils.encoding.UrlEncoder;

import java.util.HashMap;

public final class CustomEvent extends AggregatedMetric
{
	private static final long serialVersionUID = 1L;

	private final String eventName;

	/**
	 * The record holds the URL-encoded name and, when params are given, all their parameters.
	 */
	public CustomEvent(String eventName, CustomEventParams params)
	{
		super("Custom Event", "ce");
		this.eventName = eventName;
		// UTF-8 form encoding turns spaces into '+', so "boss killed" is stored as "boss+killed".
		addRecordParameter("name", UrlEncoder.encode(eventName, "UTF-8"));
		if (params != null)
		{
			// Number, string and long parameters are flattened into one map. A key present in
			// several groups keeps the last group's value, so longs win over strings and strings
			// over numbers.
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.putAll(params.getNumberParams());
			parameters.putAll(params.getStringParams());
			parameters.putAll(params.getLongParams());
			addRecordParameter("parameters", parameters);
		}
	}

	public String getEventName()
	{
		return eventName;
	}
}
