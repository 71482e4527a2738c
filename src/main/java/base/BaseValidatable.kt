package base

import support.Validatable

/** Base class of the models that validate themselves after parsing. */
abstract class BaseValidatable : Validatable
