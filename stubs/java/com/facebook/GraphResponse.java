// Stand-in for a Facebook Graph response: no Facebook service here; the app reads nothing from it.
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
