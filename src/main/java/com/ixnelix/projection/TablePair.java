/*
 * Holds two Matrix references that can be set singly or together. replaceSecond stores its
 * argument and hands the same reference back, so the call can sit inside an expression.
 */
package com.ixnelix.projection;

import com.ixnelix.geometry.Matrix;

public class TablePair{
  Matrix first;
  Matrix second;
  public TablePair(Matrix first, Matrix second){
    this.first = first;
    this.second = second;
  }
  public void setFirst(Matrix first) {
    this.first = first;
  }
  public void setSecond(Matrix second) {
    this.second = second;
  }
  public Matrix getFirst(Matrix first) {
    return this.first;
  }
  public Matrix replaceSecond(Matrix second) {
    this.second = second;
    return second;
  }
  public void setBoth(Matrix first, Matrix second){
    this.first = first;
    this.second = second;
  }


}
