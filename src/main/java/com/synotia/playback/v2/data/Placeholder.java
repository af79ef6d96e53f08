/*
 * Empty package-private class with no fields or methods.
 */
package com.synotia.playback.v2.data;

class Placeholder { }
