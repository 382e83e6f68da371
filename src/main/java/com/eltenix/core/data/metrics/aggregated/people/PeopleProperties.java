/*
 * User property metric with code "pl"; several of them merged in one level keep their records in
 * the order they were added.
 */
package com.eltenix.core.data.metrics.aggregated.people;

import com.eltenix.core.data.metrics.aggregated.AggregatedMetric;

/**
 * The user's properties; each entry holds properties set together.
 */
public final class PeopleProperties extends AggregatedMetric
{
	private static final long serialVersionUID = 1L;

	public PeopleProperties()
	{
		super("People Properties", "pl");
	}
}
