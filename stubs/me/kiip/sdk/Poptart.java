// Stand-in for Kiip's reward notice: it carries the moment that earned it.
package me.kiip.sdk;

public class Poptart {
	final String moment;

	Poptart(String moment) { this.moment = moment; }
}
