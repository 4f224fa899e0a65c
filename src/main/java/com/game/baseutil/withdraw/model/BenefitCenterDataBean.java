/*
 * A plain Serializable holder: its public fields are set directly, with no accessors or defaults,
 * so readers check each part for null before use.
 */
package com.game.baseutil.withdraw.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The benefit tab's data from the server: the user's counters, the task list and the recommended
 * games. A part the request did not ask for is null.
 */
public class BenefitCenterDataBean implements Serializable {
    public BenefitCenterUserInfoBean userInfo;
    public ArrayList<BenefitCenterTasksBean> taskList;
    public List<BenefitCenterGameBean> gameList;
}
