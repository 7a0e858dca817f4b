// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry here serves.
// Every load answers "no fill" and nothing is ever shown.
package com.facebook.ads;

/** What every listener callback gets back: the ad the callback is about. */
public interface Ad {
}
