package com.jt.srp;

interface CurveConstants {
    int SEXTET_MASK = 63;
    int NINE = 9;
    char BELL_CHAR = '\u0007';
    int ONE = 1;
    int SEVENTEEN = 17;
    char HIGH_BIT_CHAR = '\u0800';
    int UNIT = ONE;
    int THIRTY_THREE = 33;
    int ZERO_VALUE = 0;
    char PLUS_CHAR = 43;
    int FIVE_HUNDRED_FORTY_FOUR = 544;
    int TWENTY_SEVEN = 27;
}
