package com.velbenex.framework.common.redis;

/**
 * One index entry: the member value is stored under the index key with the score.
 */
public class RedisDynamicAttributes {

    private String index;

    private String value;

    private double score;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
