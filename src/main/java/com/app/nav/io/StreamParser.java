/*
 * Parsing contract: setInput gives the stream, parse reads it, and the listeners added through
 * addListener receive what it finds.
 */
package com.app.nav.io;

import java.io.IOException;
import java.io.InputStream;

public interface StreamParser {
    public void setInput(InputStream in);

    public void parse() throws IOException;

    public void addListener(StreamListener l);

    public void removeListener(StreamListener l);
}
