/*
 * Declares a model type that adds no members to IBaseModel.
 */
package com.tool.supertalent.grade.contract

import com.daltedex.matrixbase.mvp.model.IBaseModel

interface GradeModel : IBaseModel {
}
