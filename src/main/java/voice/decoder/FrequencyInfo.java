/*
 * Tracks one candidate frequency over time as a list of FrequencyMatch entries, each pairing a
 * time index with the detected point matched to it, along with running counts and the indexes of
 * the strongest absolute and relative amplitudes. checkFreq is called once per time step with that
 * step's detected points; it either appends the closest one within 5 Hz and returns true, or
 * returns false after setting endReason to end the candidate. removeSmallMatch trims a track that
 * spans more than five time steps to a window of about five contiguous steps grown around its
 * strongest match. Instances sort by target frequency.
 */
package voice.decoder;

import java.util.Set;

/**
 * 候选频率
 *
 */
class FrequencyInfo implements Comparable<FrequencyInfo> {

    //是否是一个子频率,目前在候选频率中使用,可能多个频率都是属于一个母频率的
    boolean isNested = false;

    //嵌套于哪个其他频率,当前频率如果属于一个子频率,还需要知道母频率的id
    int nestedBy = -1;

    //嵌套成为子频率的原因
    int nestReason = 0;

    //数据中精确频率数
    int preciseFreqCount = 0;

    //平均匹配距离
    float avgMatchDistance = -1;

    //短频率的数量
    int shortFreqCount = 0;

    //上一频率的类型,1表示极大值,2表示极小值
    int prePeakType = 1;

    //上一频率的大类型,1表示一阶极大值,2表示二阶极大值
    int preOrderType = 1;

    //索引
    int idx = 0;

    /**
     * Target frequency; matches are judged by their distance from it.
     */
    int frequencyY;

    //大峰值匹配数量
    int bigMatchCount = 0;

    //一阶极大值匹配数
    int orderMatchCount = 0;

    //匹配数据,修改此变量的地方和maxAmplitudeIdx等相关索引一定要同步,否则索引失效
    MyArrayList<FrequencyMatch> times = new MyArrayList<FrequencyMatch>();
    /**
     * Starts as the same list as times; removeSmallMatch gives times a new list, so realTimes
     * keeps the untrimmed history.
     */
    MyArrayList<FrequencyMatch> realTimes = times;
    //振幅绝对值最大的元素索引
    int maxAmplitudeIdx = -1;
    //振幅相对值最大的元素索引
    int maxRelativeIdx = -1;

    /**
     * Set to true by a step with no match, or to the downing result after a match is added; case 6
     * in checkFreq reads it.
     */
    boolean preDowning = false;

    //结束的原因
    int endReason = 0;

    FrequencyInfo(int frequencyY) {
        this.frequencyY = frequencyY;
    }

    FrequencyInfo(int frequencyY, long _time, FreqAmplitude _freq) {
        this.frequencyY = frequencyY;
        addTime(_time, _freq);
    }

    /**
     * 实现该方法按照频率从小到大可以对频率信息进行排序
     */
    @Override
    public int compareTo(FrequencyInfo _info) {
        return frequencyY - _info.frequencyY;
    }

    public long howLongTime() {
        // Inclusive span, gaps included: first timeIdx 3 and last 7 give 5.
        return times.last().timeIdx - times.first().timeIdx + 1;
    }

    public long realHowLongTime() {
        // Same span over realTimes, so it is unaffected by trimming.
        return realTimes.last().timeIdx - realTimes.first().timeIdx + 1;
    }

    /**
     * 获取平均匹配距离
     *
     * @return 平均匹配距离,计算一次后缓存
     */
    public float avgMatchDistance() {
        // A negative cached value means not yet computed; later additions do not refresh the
        // cache. For target 17000 with matches at 16998 and 17003, the result is (2 + 3) / 2 =
        // 2.5.
        float avg = 0;
        if (avgMatchDistance >= 0) {
            return avgMatchDistance;
        }
        for (int i = 0; i < times.size(); i++) {
            avg += Math.abs(frequencyY - times.get(i).frequency.frequencyY);
        }
        avg = avg / times.size();
        avgMatchDistance = avg;
        return avg;
    }

    public boolean checkFreq(long _time, Set<FreqAmplitude> _freqs) {
        FreqAmplitude matchFreq = null;
        // Keeps the closest point within 5; on equal distances the first one the set yields wins.
        int distance = Integer.MAX_VALUE;
        for (FreqAmplitude _freq : _freqs) {
            int curDistance = Math.abs(frequencyY - _freq.frequencyY);
            if (curDistance <= 5) {
                if (curDistance < distance) {
                    matchFreq = _freq;
                    distance = curDistance;
                }
            }
        }
        if (matchFreq != null) {
            //情况1,上一频率匹配的误差大于5,一般在于候选频率同时与多个频率匹配,可能是不同频率的某一时刻错误匹配导致
            if (times.size() > 0 && Math.abs(times.last().frequency.frequencyY - matchFreq.frequencyY) > 5) {
                endReason = 8;
                return false;
            }
            //情况4,匹配频率的前一次是下降
            boolean downing = false;
            // Downing means the last two amplitudes fell and the new one is below at least one of
            // them, for example 200, 150, then 100.
            if (times.size() >= 2) {
                //此频率的前一次是下降的
                if (times.get(times.size() - 2).frequency.amplitude > times.get(times.size() - 1).frequency.amplitude
                        && (times.get(times.size() - 1).frequency.amplitude > matchFreq.amplitude
                        || times.get(times.size() - 2).frequency.amplitude > matchFreq.amplitude)) {
                    downing = true;
                }
            }

            //持续下降且仅有两个匹配,并且都是极小值
            if (downing && orderMatchCount == 0 && times.size() == 2 && matchFreq.peakType == 2 && times.last().frequency.peakType == 2 && times.first().frequency.peakType == 2) {
                endReason = 2;
                return false;
            }

            //情况5,本频率和上一频率都是极小值
            if (matchFreq.peakType == 2 && prePeakType == 2) {
                // Here the match is added before ending, unlike the earlier rejections.
                if (bigMatchCount >= 2) {
                    addTime(_time, matchFreq);
                    endReason = 3;
                    return false;
                }
                if (orderMatchCount >= 2 && preOrderType == 2 && matchFreq.order == 2) {
                    addTime(_time, matchFreq);
                    endReason = 4;
                    return false;
                }
            }
            //情况6,频率持续下降,列如从200下降到150,到100又增加到150
            if (times.size() > 0
                    && preDowning
                    && times.last().frequency.amplitude < matchFreq.amplitude
                    && ((bigMatchCount > 0 && times.last().frequency.peakType == 2) || (bigMatchCount == 0 && orderMatchCount > 0 && times.last().frequency.order == 2))
                    ) {
                endReason = 5;
                return false;
            }
            //情况7,上一频率的幅值比前一频率和本频率都小,且本频率是极小值
            if (times.size() >= 6
                    && times.last().frequency.amplitude < times.get(times.size() - 2).frequency.amplitude
                    && times.last().frequency.amplitude < matchFreq.amplitude) {
                if (matchFreq.peakType == 2) {
                    endReason = 5;
                    return false;
                }
            }
            //情况8,本频率是极大值,上一频率是极小值,再之前两个频率都是极大值
            if (times.size() > 3
                    && matchFreq.peakType == 1
                    && times.last().frequency.peakType == 2
                    && times.get(times.size() - 2).frequency.peakType == 1
                    && times.get(times.size() - 3).frequency.peakType == 1) {
                endReason = 6;
                return false;
            }
            addTime(_time, matchFreq);
            preDowning = downing;
            return true;
        } else {
            // A miss only counts; addTime resets shortFreqCount, so two misses in a row are needed
            // to end with reason 1.
            preDowning = true;
            shortFreqCount++;
            if (shortFreqCount >= 2) {
                endReason = 1;
                return false;
            }
        }
        return true;
    }

    public void addTime(long _time, FreqAmplitude _freq) {
        FrequencyMatch fm = new FrequencyMatch(_time, _freq);
        addTime(fm);
    }

    public FrequencyInfo removeSmallMatch() {
        // Tracks spanning five steps or fewer are returned unchanged.
        if (times.last().timeIdx - times.first().timeIdx + 1 > 5) {
            //删除小于阈值的匹配
            int leftData = maxAmplitudeIdx;
            int rightData = maxAmplitudeIdx;
            // A second-order strongest point inside a track that has first-order matches is
            // replaced by the strongest relative point as the seed.
            if (times.get(maxAmplitudeIdx).frequency.order == 2
                    && orderMatchCount > 0) {
                //如果此频率是一个二阶值,且此频率的生命周期中有一阶极大值,则重新定位索引到相对幅值最大的索引处,再左右共同腾挪
                leftData = maxRelativeIdx;
                rightData = leftData;
            }
            // Grows the window one entry per pass toward a neighbour exactly one time step away;
            // when both sides qualify, first-order beats second-order, otherwise the higher
            // relative value wins, with ties going left.
            while (true
                    && (leftData >= 0 || rightData < times.size())
                    ) {
                FreqAmplitude leftFA = null;
                FreqAmplitude rightFA = null;
                if (leftData - 1 >= 0 && times.get(leftData).timeIdx - times.get(leftData - 1).timeIdx == 1) {
                    leftFA = times.get(leftData - 1).frequency;
                }
                if (rightData + 1 < times.size() && times.get(rightData + 1).timeIdx - times.get(rightData).timeIdx == 1) {
                    rightFA = times.get(rightData + 1).frequency;
                }
                if (leftFA != null && rightFA == null) {
                    leftData--;
                } else if (leftFA == null && rightFA != null) {
                    rightData++;
                } else if (leftFA != null && rightFA != null) {
                    if (leftFA.order == 1 && rightFA.order == 2) {
                        leftData--;
                    } else if (leftFA.order == 2 && rightFA.order == 1) {
                        rightData++;
                    } else {
                        float leftf = leftFA.relative;
                        float rightf = rightFA.relative;
                        //相对值小于1时放大3倍
                        if (leftFA.relative < 1 || rightFA.relative < 1) {
                            leftf = leftFA.relative * 3;
                            rightf = rightFA.relative * 3;
                        }
                        if (leftFA.relative >= rightFA.relative) {
                            leftData--;
                        } else {
                            rightData++;
                        }
                    }
                } else {
                    break;
                }
                // Stops once the window spans five steps: a seed at timeIdx 10 with neighbours on
                // both sides ends up covering something like 8 to 12.
                if (times.get(rightData).timeIdx - times.get(leftData).timeIdx + 1 >= 5) {
                    break;
                }
            }
            MyArrayList<FrequencyMatch> newTimes = new MyArrayList<FrequencyMatch>(rightData - leftData + 1);
            for (int i = leftData; i <= rightData; i++) {
                newTimes.add(times.get(i));
            }
            // realTimes still points to the full list.
            this.times = newTimes;
            return this;
        }
        return this;
    }

    /**
     * A new entry becomes the strongest only if it is strictly larger, so earlier entries win
     * ties; an index past the list's end is reset to the new entry.
     */
    public void addTime(FrequencyMatch _fm) {
        times.add(_fm);
        if (maxAmplitudeIdx < 0
                || maxAmplitudeIdx >= times.size()
                || _fm.frequency.amplitude > times.get(maxAmplitudeIdx).frequency.amplitude) {
            maxAmplitudeIdx = times.size() - 1;
        }
        if (maxRelativeIdx < 0
                || maxRelativeIdx >= times.size()
                || _fm.frequency.relative > times.get(maxRelativeIdx).frequency.relative) {
            maxRelativeIdx = times.size() - 1;
        }

        FreqAmplitude _freq = _fm.frequency;
        if (_freq.peakType == 1) {
            bigMatchCount++;
        }
        if (_freq.order == 1) {
            orderMatchCount++;
        }
        shortFreqCount = 0;
        prePeakType = _freq.peakType;
        preOrderType = _freq.order;
        // Counts only exact hits on the target frequency, not near ones.
        if (frequencyY == _freq.frequencyY) {
            preciseFreqCount++;
        }
    }

}
