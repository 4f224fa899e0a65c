/*
 * A model with no members of its own beyond those BaseModel supplies.
 */
package com.tool.supertalent.answer.model

import com.daltedex.matrixbase.mvp.model.BaseModel
import com.tool.supertalent.answer.contract.BaseAnswerContract

class ReserveModel : BaseModel(), BaseAnswerContract.Model {}
