/*
 * Log4j plugin filter that decides on each log event by its thread name. Log4j calls the builder
 * factory, fills the builder's threadName, onMatch and onMismatch attributes from configuration,
 * then calls build(). filter() tests each event's thread name against the pattern and returns the
 * configured result.
 */
package com.valnorex.maght.logger;

import java.util.regex.Pattern;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.Node;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginBuilderAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginBuilderFactory;
import org.apache.logging.log4j.core.config.plugins.validation.constraints.Required;
import org.apache.logging.log4j.core.filter.AbstractFilter;
import org.apache.logging.log4j.core.util.Builder;

@Plugin(name = "ThreadNameFilter", category = Node.CATEGORY)
class ThreadNameFilter extends AbstractFilter {

  private final Pattern threadName;

  ThreadNameFilter(final Result onMatch, final Result onMismatch, final Pattern threadName) {
    super(onMatch, onMismatch);
    this.threadName = threadName;
  }

  @Override
  public Result filter(final LogEvent event) {
    // matches() requires the whole thread name to fit the pattern: worker-.* passes worker-1 but
    // rejects main-worker-1, which find() would accept.
    return threadName.matcher(event.getThreadName()).matches() ? getOnMatch() : getOnMismatch();
  }

  @PluginBuilderFactory
  static ThreadNameFilterBuilder threadNameFilterBuilder() {
    return new ThreadNameFilterBuilder();
  }

  static class ThreadNameFilterBuilder
    extends AbstractFilterBuilder<ThreadNameFilterBuilder>
    implements Builder<ThreadNameFilter> {

    @PluginBuilderAttribute
    @Required
    private Pattern threadName;

    @Override
    public ThreadNameFilter build() {
      return new ThreadNameFilter(getOnMatch(), getOnMismatch(), threadName);
    }
  }
}
