/*
 * Lets an object take and report a scale ratio, with flags.
 */
package app.media;

public interface Scalable
{
   void setRatio(double ratio, int flags);

   double getRatio();
}
