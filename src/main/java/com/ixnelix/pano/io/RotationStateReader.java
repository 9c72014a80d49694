/*
 * Parses a text file of view states into a Vector of ViewStateImpl, one per usable line, in the
 * order of the lines.
 */
package com.ixnelix.pano.io;

import com.ixnelix.projection.Coefficients;
import com.ixnelix.projection.Constants;
import com.ixnelix.projection.Vec2;
import com.ixnelix.projection.ViewStateImpl;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads the view states of the source images, one line per image: the position x and y, yaw,
 * pitch, start angle, roll, fov, scale x, scale y and offset.
 */
public class RotationStateReader {

    public static Vector load(String name) {
        Vector states = new Vector();
        try (BufferedReader in = new BufferedReader(new FileReader(name))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                StringTokenizer values = new StringTokenizer(line);
                // Lines with fewer than ten whitespace-separated tokens, blank ones included, are
                // skipped; tokens past the tenth are ignored.
                if (values.countTokens() < 10)
                    continue;
                double[] v = new double[10];
                for (int i = 0; i < v.length; i++)
                    v[i] = Double.parseDouble(values.nextToken());
                ViewStateImpl state = new ViewStateImpl(new Coefficients(Constants.DEFAULT));
                state.setPosition(new Vec2(v[0], v[1]));
                state.setYaw(v[2]);
                state.setPitch(v[3]);
                state.setStartAngle(v[4]);
                state.setRoll(v[5]);
                state.setFov(v[6]);
                state.setScaleX(v[7]);
                state.setScaleY(v[8]);
                state.setOffset(v[9]);
                states.add(state);
            }
        } catch (IOException e) {
            // On a read error, a missing file included, the trace is printed and the states read
            // so far are returned; this is an empty Vector if nothing was read.
            e.printStackTrace();
        }
        return states;
    }
}
