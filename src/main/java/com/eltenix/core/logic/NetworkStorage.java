/*
 * Immutable configuration snapshot read through SDKClient: the custom event parameter limit and
 * the metric codes that are refused.
 */
package com.eltenix.core.logic;

import com.eltenix.core.data.metrics.Metric;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Settings that configuration brings: the custom event parameter limit and the metric codes that
 * are not allowed.
 */
public class NetworkStorage implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final int customEventParamsCount;
	private final HashSet<String> disallowedMetrics;

	public NetworkStorage()
	{
		// Defaults: a limit of 20 and no refused codes.
		this(20, new HashSet<String>());
	}

	public NetworkStorage(int customEventParamsCount, Set<String> disallowedMetrics)
	{
		this.customEventParamsCount = customEventParamsCount;
		// The copy keeps later changes to the caller's set out of this snapshot.
		this.disallowedMetrics = new HashSet<String>(disallowedMetrics);
	}

	public int getCustomEventParamsCount()
	{
		return customEventParamsCount;
	}

	public boolean isMetricAllowed(Metric metric)
	{
		return !disallowedMetrics.contains(metric.getMetricCode());
	}
}
