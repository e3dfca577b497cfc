// Stand-in for a Facebook Graph response: no Facebook service here; it only carries an error message.
package com.facebook;

public class GraphResponse {
    private final String errorMessage;

    GraphResponse(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
