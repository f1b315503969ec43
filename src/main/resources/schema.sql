-- 数据库结构: 每次启动由 spring.sql.init 执行, 重复执行不改变任何东西 (CREATE TABLE IF NOT EXISTS, CREATE OR REPLACE VIEW)
-- 表与 pojos/dao 下的 @TableName 一一对应, 列来自其字段 (DaoBase: id, create_time, update_time, is_deleted)

-- 系统配置 (框架表)
CREATE TABLE IF NOT EXISTS core_config_system (
  id varchar(64) NOT NULL,
  config_val varchar(255) DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 管理员收藏的试题
CREATE TABLE IF NOT EXISTS dzy_admin_question (
  id varchar(64) NOT NULL,
  user_id varchar(255) DEFAULT NULL,
  question_id varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 答题记录
CREATE TABLE IF NOT EXISTS dzy_answer_record (
  id varchar(64) NOT NULL,
  user_id varchar(255) DEFAULT NULL,
  question_id varchar(255) DEFAULT NULL,
  exam_id varchar(255) DEFAULT NULL,
  subject_parent_id varchar(255) DEFAULT NULL,
  subject_id varchar(255) DEFAULT NULL,
  chapter_id varchar(255) DEFAULT NULL,
  section_id varchar(255) DEFAULT NULL,
  answer text DEFAULT NULL,
  answer_time datetime DEFAULT NULL,
  score double DEFAULT NULL,
  type int DEFAULT NULL,
  correct_status int DEFAULT 0,
  question_bank_type int DEFAULT NULL,
  correct_answer text DEFAULT NULL,
  correct_score varchar(255) DEFAULT NULL,
  is_error_set int DEFAULT 0,
  error_answer text DEFAULT NULL,
  subject_parents_id varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_user_id (user_id),
  KEY idx_question_id (question_id),
  KEY idx_exam_id (exam_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 日历表
CREATE TABLE IF NOT EXISTS dzy_calendar (
  id varchar(64) NOT NULL,
  name varchar(255) DEFAULT NULL,
  subject_parent_id varchar(255) DEFAULT NULL,
  subject_parent_name varchar(255) DEFAULT NULL,
  class_id varchar(255) DEFAULT NULL,
  source_id varchar(255) DEFAULT NULL,
  institution_id varchar(255) DEFAULT NULL,
  systemized int DEFAULT 0,
  creator_user_id varchar(255) DEFAULT NULL,
  creator_user_name varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 章表
CREATE TABLE IF NOT EXISTS dzy_chapter (
  id varchar(64) NOT NULL,
  subject_id varchar(255) DEFAULT NULL,
  name varchar(255) DEFAULT NULL,
  systemized int DEFAULT 0,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 班级表
CREATE TABLE IF NOT EXISTS dzy_class (
  id varchar(64) NOT NULL,
  calendar_id varchar(255) DEFAULT NULL,
  class_name varchar(255) DEFAULT NULL,
  student_count int DEFAULT NULL,
  course_materials_status int DEFAULT 0,
  remark varchar(1000) DEFAULT NULL,
  institution_id varchar(255) DEFAULT NULL,
  effective_start_time datetime DEFAULT NULL,
  effective_end_time datetime DEFAULT NULL,
  class_manager_id varchar(255) DEFAULT NULL,
  calendar_name varchar(255) DEFAULT NULL,
  calendar_start_date datetime DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 班级与日历关联表
CREATE TABLE IF NOT EXISTS dzy_class_calendar_rx (
  id varchar(64) NOT NULL,
  class_id varchar(255) DEFAULT NULL,
  calendar_id varchar(255) DEFAULT NULL,
  start_date datetime DEFAULT NULL,
  calendar_name varchar(255) DEFAULT NULL,
  source_id varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_class_id (class_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 班级与试卷关联表
CREATE TABLE IF NOT EXISTS dzy_class_exam_rx (
  id varchar(64) NOT NULL,
  exam_id varchar(255) DEFAULT NULL,
  class_id varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 班主任表
CREATE TABLE IF NOT EXISTS dzy_class_master (
  id varchar(64) NOT NULL,
  user_id varchar(255) DEFAULT NULL,
  institution_id varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 班主任与班级关联表
CREATE TABLE IF NOT EXISTS dzy_class_master_class_rx (
  id varchar(64) NOT NULL,
  class_id varchar(255) DEFAULT NULL,
  class_master_id varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 班级与通知关联表
CREATE TABLE IF NOT EXISTS dzy_class_notification_rx (
  id varchar(64) NOT NULL,
  class_id varchar(255) DEFAULT NULL,
  notification_id varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 班级与老师关联表
CREATE TABLE IF NOT EXISTS dzy_class_teacher_rx (
  id varchar(64) NOT NULL,
  class_id varchar(255) DEFAULT NULL,
  teacher_id varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 评论表
CREATE TABLE IF NOT EXISTS dzy_comment (
  id varchar(64) NOT NULL,
  target_id varchar(255) DEFAULT NULL,
  target_type int DEFAULT NULL,
  comment_user_id varchar(255) DEFAULT NULL,
  sponsor_user_id varchar(255) DEFAULT NULL,
  reply_user_id varchar(255) DEFAULT NULL,
  comment_content text DEFAULT NULL,
  comment_type int DEFAULT NULL,
  approval_status int DEFAULT 0,
  anonymous int DEFAULT 0,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 评阅信息
CREATE TABLE IF NOT EXISTS dzy_comment_read (
  id varchar(64) NOT NULL,
  comment_id varchar(255) DEFAULT NULL,
  reader_user_id varchar(255) DEFAULT NULL,
  read_status int DEFAULT 0,
  read_time datetime DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 内容表
CREATE TABLE IF NOT EXISTS dzy_content (
  id varchar(64) NOT NULL,
  name varchar(255) DEFAULT NULL,
  section_id varchar(255) DEFAULT NULL,
  content_type int DEFAULT NULL,
  institution_id varchar(255) DEFAULT NULL,
  systemized int DEFAULT 0,
  creator_user_id varchar(255) DEFAULT NULL,
  creator_user_name varchar(255) DEFAULT NULL,
  view_count int DEFAULT 0,
  data longtext DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_section_id (section_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 内容项与资源关联表
CREATE TABLE IF NOT EXISTS dzy_content_resource_rx (
  id varchar(64) NOT NULL,
  content_id varchar(255) DEFAULT NULL,
  resource_id varchar(255) DEFAULT NULL,
  systemized int DEFAULT 0,
  institution_id varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 课程表
CREATE TABLE IF NOT EXISTS dzy_course (
  id varchar(64) NOT NULL,
  calendar_id varchar(255) DEFAULT NULL,
  section_id varchar(255) DEFAULT NULL,
  creator_user_id varchar(255) DEFAULT NULL,
  creator_user_name varchar(255) DEFAULT NULL,
  name varchar(255) DEFAULT NULL,
  remark varchar(1000) DEFAULT NULL,
  class_start_time datetime DEFAULT NULL,
  class_end_time datetime DEFAULT NULL,
  disabled int DEFAULT 0,
  systemized int DEFAULT 0,
  institution_id varchar(255) DEFAULT NULL,
  day_of_week int DEFAULT NULL,
  week int DEFAULT NULL,
  time_slot int DEFAULT NULL,
  source_id varchar(255) DEFAULT NULL,
  complete_status int DEFAULT 0,
  section_name varchar(255) DEFAULT NULL,
  finished_time datetime DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_calendar_id (calendar_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 课程与内容项关联表
CREATE TABLE IF NOT EXISTS dzy_course_content_rx (
  id varchar(64) NOT NULL,
  course_id varchar(255) DEFAULT NULL,
  content_id varchar(255) DEFAULT NULL,
  systemized int DEFAULT 0,
  institution_id varchar(255) DEFAULT NULL,
  source_id varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 试卷表
CREATE TABLE IF NOT EXISTS dzy_exam (
  id varchar(64) NOT NULL,
  creator_user_id varchar(255) DEFAULT NULL,
  name varchar(255) DEFAULT NULL,
  description text DEFAULT NULL,
  minutes int DEFAULT NULL,
  score int DEFAULT NULL,
  exam_type int DEFAULT NULL,
  send_status int DEFAULT 0,
  revoke_status int DEFAULT 0,
  systemized int DEFAULT 0,
  institution_id varchar(255) DEFAULT NULL,
  exercises_json longtext DEFAULT NULL,
  creator_user_name varchar(255) DEFAULT NULL,
  pass_score int DEFAULT NULL,
  send_class_id varchar(1000) DEFAULT NULL,
  send_class_name varchar(1000) DEFAULT NULL,
  type int DEFAULT NULL,
  old_id varchar(255) DEFAULT NULL,
  gxh_jsons longtext DEFAULT NULL,
  gxh_json longtext DEFAULT NULL,
  bz_jsons longtext DEFAULT NULL,
  subject_parents_id varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 试卷与试题关联表
CREATE TABLE IF NOT EXISTS dzy_exam_question_rx (
  id varchar(64) NOT NULL,
  exam_id varchar(255) DEFAULT NULL,
  question_id varchar(255) DEFAULT NULL,
  score double DEFAULT NULL,
  display_order int DEFAULT NULL,
  is_synthetic int DEFAULT 0,
  student_user_id varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_exam_id (exam_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 试卷与老师关联表
CREATE TABLE IF NOT EXISTS dzy_exam_teacher_record (
  id varchar(64) NOT NULL,
  creator_user_id varchar(255) DEFAULT NULL,
  creator_user_name varchar(255) DEFAULT NULL,
  type int DEFAULT NULL,
  subject_parent_id varchar(1000) DEFAULT NULL,
  subject_parent_name varchar(1000) DEFAULT NULL,
  class_id varchar(1000) DEFAULT NULL,
  class_name varchar(1000) DEFAULT NULL,
  exam_id varchar(255) DEFAULT NULL,
  exam_name varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 系统反馈
CREATE TABLE IF NOT EXISTS dzy_feedback (
  id varchar(64) NOT NULL,
  reporter_user_id varchar(255) DEFAULT NULL,
  reporter_user_Name varchar(255) DEFAULT NULL,
  question_id varchar(255) DEFAULT NULL,
  exam_id varchar(255) DEFAULT NULL,
  feedback_content text DEFAULT NULL,
  feedback_tags varchar(1000) DEFAULT NULL,
  feedback_status int DEFAULT 0,
  feedback_processors_user_id varchar(255) DEFAULT NULL,
  feedback_processors_replay text DEFAULT NULL,
  feedback_processing_time datetime DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 机构表
CREATE TABLE IF NOT EXISTS dzy_institution (
  id varchar(64) NOT NULL,
  sale_user_id varchar(255) DEFAULT NULL,
  root_user_id varchar(255) DEFAULT NULL,
  institution_name varchar(255) DEFAULT NULL,
  remark varchar(1000) DEFAULT NULL,
  effective_end_time datetime DEFAULT NULL,
  student_count int DEFAULT NULL,
  course_materials_status int DEFAULT 0,
  website_domain varchar(255) DEFAULT NULL,
  website_title varchar(255) DEFAULT NULL,
  website_welcome text DEFAULT NULL,
  website_background varchar(1000) DEFAULT NULL,
  website_logo varchar(1000) DEFAULT NULL,
  website_description text DEFAULT NULL,
  website_icon varchar(1000) DEFAULT NULL,
  website_module_a text DEFAULT NULL,
  website_module_b text DEFAULT NULL,
  website_module_c text DEFAULT NULL,
  website_module_d text DEFAULT NULL,
  root_user_account varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 通知表
CREATE TABLE IF NOT EXISTS dzy_notification (
  id varchar(64) NOT NULL,
  title varchar(255) DEFAULT NULL,
  content longtext DEFAULT NULL,
  content_type int DEFAULT NULL,
  creator_user_id varchar(255) DEFAULT NULL,
  effective_start_time datetime DEFAULT NULL,
  effective_end_time datetime DEFAULT NULL,
  notification_type int DEFAULT NULL,
  send_status int DEFAULT 0,
  revoke_status int DEFAULT 0,
  systemized int DEFAULT 0,
  institution_id varchar(255) DEFAULT NULL,
  class_id varchar(1000) DEFAULT NULL,
  class_name varchar(1000) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 在线课程记录表
CREATE TABLE IF NOT EXISTS dzy_online_class_record (
  id varchar(64) NOT NULL,
  user_id varchar(255) DEFAULT NULL,
  content_id varchar(255) DEFAULT NULL,
  complete_status int DEFAULT 0,
  complete_time datetime DEFAULT NULL,
  read_status int DEFAULT 0,
  read_time datetime DEFAULT NULL,
  play_time datetime DEFAULT NULL,
  total_time datetime DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_user_id (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 家长表
CREATE TABLE IF NOT EXISTS dzy_parent (
  id varchar(64) NOT NULL,
  sale_user_id varchar(255) DEFAULT NULL,
  institution_id varchar(255) DEFAULT NULL,
  parent_user_id varchar(255) DEFAULT NULL,
  remark varchar(1000) DEFAULT NULL,
  student_user_id varchar(255) DEFAULT NULL,
  student_user_name varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 试题表
CREATE TABLE IF NOT EXISTS dzy_question (
  id varchar(64) NOT NULL,
  section_id varchar(255) DEFAULT NULL,
  section_name varchar(255) DEFAULT NULL,
  creator_user_id varchar(255) DEFAULT NULL,
  creator_user_name varchar(255) DEFAULT NULL,
  question_text longtext DEFAULT NULL,
  question_text_url text DEFAULT NULL,
  question_type int DEFAULT NULL,
  correct_answer text DEFAULT NULL,
  explanation longtext DEFAULT NULL,
  explanation_url text DEFAULT NULL,
  difficulty double DEFAULT NULL,
  systemized int DEFAULT 1,
  institution_id varchar(255) DEFAULT NULL,
  options_a text DEFAULT NULL,
  options_b text DEFAULT NULL,
  options_c text DEFAULT NULL,
  options_d text DEFAULT NULL,
  options_e text DEFAULT NULL,
  options_f text DEFAULT NULL,
  type int DEFAULT NULL,
  synthetic_id varchar(255) DEFAULT NULL,
  synthetic_question_text_url text DEFAULT NULL,
  synthetic_question_text longtext DEFAULT NULL,
  sp_user_id varchar(255) DEFAULT NULL,
  sp_user_name varchar(255) DEFAULT NULL,
  sp_time datetime DEFAULT NULL,
  source varchar(255) DEFAULT NULL,
  gpkd int DEFAULT NULL,
  hxkd int DEFAULT NULL,
  ycd int DEFAULT NULL,
  kzzsd int DEFAULT NULL,
  nl varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_section_id (section_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 题库原题复制表
CREATE TABLE IF NOT EXISTS dzy_question_copy (
  id varchar(64) NOT NULL,
  section_id varchar(255) DEFAULT NULL,
  section_name varchar(255) DEFAULT NULL,
  creator_user_id varchar(255) DEFAULT NULL,
  creator_user_name varchar(255) DEFAULT NULL,
  question_text longtext DEFAULT NULL,
  question_text_url text DEFAULT NULL,
  question_type int DEFAULT NULL,
  correct_answer text DEFAULT NULL,
  explanation longtext DEFAULT NULL,
  explanation_url text DEFAULT NULL,
  difficulty double DEFAULT NULL,
  systemized int DEFAULT 1,
  institution_id varchar(255) DEFAULT NULL,
  options_a text DEFAULT NULL,
  options_b text DEFAULT NULL,
  options_c text DEFAULT NULL,
  options_d text DEFAULT NULL,
  options_e text DEFAULT NULL,
  options_f text DEFAULT NULL,
  type int DEFAULT NULL,
  synthetic_id varchar(255) DEFAULT NULL,
  synthetic_question_text_url text DEFAULT NULL,
  synthetic_question_text longtext DEFAULT NULL,
  sp_user_id varchar(255) DEFAULT NULL,
  sp_user_name varchar(255) DEFAULT NULL,
  sp_time datetime DEFAULT NULL,
  sp_state int DEFAULT 0,
  source varchar(255) DEFAULT NULL,
  gpkd int DEFAULT NULL,
  hxkd int DEFAULT NULL,
  ycd int DEFAULT NULL,
  kzzsd int DEFAULT NULL,
  nl varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 试题组合表
CREATE TABLE IF NOT EXISTS dzy_question_group (
  id varchar(64) NOT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 套卷与题库关系表
CREATE TABLE IF NOT EXISTS dzy_question_group_question_rx (
  id varchar(64) NOT NULL,
  question_id varchar(255) DEFAULT NULL,
  question_group_id varchar(255) DEFAULT NULL,
  systemized int DEFAULT 0,
  institution_id varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 试题选项表
CREATE TABLE IF NOT EXISTS dzy_question_option (
  id varchar(64) NOT NULL,
  question_id varchar(255) DEFAULT NULL,
  option_content text DEFAULT NULL,
  option_type varchar(255) DEFAULT NULL,
  correct int DEFAULT NULL,
  display_order int DEFAULT NULL,
  systemized int DEFAULT 0,
  institution_id varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 题型定义表
CREATE TABLE IF NOT EXISTS dzy_question_template (
  id varchar(64) NOT NULL,
  name varchar(255) DEFAULT NULL,
  systemized int DEFAULT 0,
  user_id varchar(255) DEFAULT NULL,
  user_name varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 资源表
CREATE TABLE IF NOT EXISTS dzy_resource (
  id varchar(64) NOT NULL,
  name varchar(255) DEFAULT NULL,
  type varchar(255) DEFAULT NULL,
  category_id varchar(255) DEFAULT NULL,
  institution_id varchar(255) DEFAULT NULL,
  systemized int DEFAULT 0,
  creator_user_id varchar(255) DEFAULT NULL,
  creator_user_name varchar(255) DEFAULT NULL,
  path varchar(1000) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 资源分类表
CREATE TABLE IF NOT EXISTS dzy_resource_category (
  id varchar(64) NOT NULL,
  name varchar(255) DEFAULT NULL,
  systemized int DEFAULT 0,
  institution_id varchar(255) DEFAULT NULL,
  creator_user_id varchar(255) DEFAULT NULL,
  creator_user_name varchar(255) DEFAULT NULL,
  parent_id varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 销售人员表
CREATE TABLE IF NOT EXISTS dzy_sale (
  id varchar(64) NOT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 知识点表
CREATE TABLE IF NOT EXISTS dzy_section (
  id varchar(64) NOT NULL,
  subject_parents_id varchar(255) DEFAULT NULL,
  subject_parents_name varchar(255) DEFAULT NULL,
  subject_parent_id varchar(255) DEFAULT NULL,
  subject_parent_name varchar(255) DEFAULT NULL,
  subject_id varchar(255) DEFAULT NULL,
  subject_name varchar(255) DEFAULT NULL,
  chapter_id varchar(255) DEFAULT NULL,
  chapter_name varchar(255) DEFAULT NULL,
  name varchar(255) DEFAULT NULL,
  remark varchar(1000) DEFAULT NULL,
  display_order int DEFAULT NULL,
  systemized int DEFAULT 0,
  institution_id varchar(255) DEFAULT NULL,
  systemized_section_id varchar(255) DEFAULT NULL,
  disabled int DEFAULT 0,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_chapter_id (chapter_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 知识点-讲解老师表
CREATE TABLE IF NOT EXISTS dzy_section_teacher_rx (
  id varchar(64) NOT NULL,
  teacher_id varchar(255) DEFAULT NULL,
  teacher_name varchar(255) DEFAULT NULL,
  hxkd int DEFAULT NULL,
  ycd int DEFAULT NULL,
  kzzsd int DEFAULT NULL,
  section_id varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 学生表
CREATE TABLE IF NOT EXISTS dzy_student (
  id varchar(64) NOT NULL,
  sale_user_id varchar(255) DEFAULT NULL,
  institution_id varchar(255) DEFAULT NULL,
  student_user_id varchar(255) DEFAULT NULL,
  class_id varchar(255) DEFAULT NULL,
  question_bank_status int DEFAULT 0,
  online_course_status int DEFAULT 0,
  class_name varchar(255) DEFAULT NULL,
  end_time datetime DEFAULT NULL,
  start_time datetime DEFAULT NULL,
  question_rand_count int DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_student_user_id (student_user_id),
  KEY idx_class_id (class_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 学生考试成绩表
CREATE TABLE IF NOT EXISTS dzy_student_exam_rx (
  id varchar(64) NOT NULL,
  exam_id varchar(255) DEFAULT NULL,
  student_user_id varchar(255) DEFAULT NULL,
  sent_status int DEFAULT 0,
  read_status int DEFAULT 0,
  sent_time datetime DEFAULT NULL,
  read_time datetime DEFAULT NULL,
  answer_start_time datetime DEFAULT NULL,
  answer_end_time datetime DEFAULT NULL,
  answer_score double DEFAULT NULL,
  complete_status int DEFAULT 0,
  answer_subjective_score double DEFAULT NULL,
  answer_objective_score double DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_exam_id (exam_id),
  KEY idx_student_user_id (student_user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 学生消息表
CREATE TABLE IF NOT EXISTS dzy_student_notification_rx (
  id varchar(64) NOT NULL,
  student_user_id varchar(255) DEFAULT NULL,
  notification_id varchar(255) DEFAULT NULL,
  sent_status int DEFAULT 0,
  read_status int DEFAULT 0,
  sent_time datetime DEFAULT NULL,
  read_time datetime DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 学生家长关系表
CREATE TABLE IF NOT EXISTS dzy_student_parent_rx (
  id varchar(64) NOT NULL,
  parent_user_id varchar(255) DEFAULT NULL,
  student_user_id varchar(255) DEFAULT NULL,
  relationship varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 学生访问资源关联表
CREATE TABLE IF NOT EXISTS dzy_student_visit_resource (
  id varchar(64) NOT NULL,
  student_user_id varchar(255) DEFAULT NULL,
  institution_id varchar(255) DEFAULT NULL,
  type int DEFAULT NULL,
  visit_count int DEFAULT 0,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 科目表
CREATE TABLE IF NOT EXISTS dzy_subject (
  id varchar(64) NOT NULL,
  name varchar(255) DEFAULT NULL,
  remark varchar(1000) DEFAULT NULL,
  systemized int DEFAULT 0,
  institution_id varchar(255) DEFAULT NULL,
  disabled int DEFAULT 0,
  subject_parent_id varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 科目父级表
CREATE TABLE IF NOT EXISTS dzy_subject_parent (
  id varchar(64) NOT NULL,
  name varchar(255) DEFAULT NULL,
  subject_parents_id varchar(255) DEFAULT NULL,
  systemized int DEFAULT 0,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 科目组表
CREATE TABLE IF NOT EXISTS dzy_subject_parents (
  id varchar(64) NOT NULL,
  name varchar(255) DEFAULT NULL,
  systemized int DEFAULT 0,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 综合题表
CREATE TABLE IF NOT EXISTS dzy_synthetic (
  id varchar(64) NOT NULL,
  question_text longtext DEFAULT NULL,
  question_text_url text DEFAULT NULL,
  subject_parents_name varchar(255) DEFAULT NULL,
  subject_parents_id varchar(255) DEFAULT NULL,
  difficulty double DEFAULT NULL,
  type int DEFAULT NULL,
  systemized int DEFAULT 0,
  sp_user_id varchar(255) DEFAULT NULL,
  sp_user_name varchar(255) DEFAULT NULL,
  sp_time datetime DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 综合题复制表
CREATE TABLE IF NOT EXISTS dzy_synthetic_copy (
  id varchar(64) NOT NULL,
  question_text longtext DEFAULT NULL,
  question_text_url text DEFAULT NULL,
  subject_parents_name varchar(255) DEFAULT NULL,
  subject_parents_id varchar(255) DEFAULT NULL,
  difficulty double DEFAULT NULL,
  type int DEFAULT NULL,
  systemized int DEFAULT 1,
  sp_user_id varchar(255) DEFAULT NULL,
  sp_user_name varchar(255) DEFAULT NULL,
  sp_time datetime DEFAULT NULL,
  sp_state int DEFAULT 0,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 老师表
CREATE TABLE IF NOT EXISTS dzy_teacher (
  id varchar(64) NOT NULL,
  sale_user_id varchar(255) DEFAULT NULL,
  institution_id varchar(255) DEFAULT NULL,
  teacher_user_id varchar(255) DEFAULT NULL,
  remark varchar(1000) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 教师班级日历排班表
CREATE TABLE IF NOT EXISTS dzy_teacher_class_calendar_rx (
  id varchar(64) NOT NULL,
  teacher_id varchar(255) DEFAULT NULL,
  class_id varchar(255) DEFAULT NULL,
  calendar_id varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_teacher_id (teacher_id),
  KEY idx_class_id (class_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 教师与班级关系表
CREATE TABLE IF NOT EXISTS dzy_teacher_class_rx (
  id varchar(64) NOT NULL,
  class_id varchar(255) DEFAULT NULL,
  teacher_id varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 老师完成课程表
CREATE TABLE IF NOT EXISTS dzy_teacher_course_rx (
  id varchar(64) NOT NULL,
  teacher_id varchar(255) DEFAULT NULL,
  class_id varchar(255) DEFAULT NULL,
  calendar_id varchar(255) DEFAULT NULL,
  course_id varchar(255) DEFAULT NULL,
  complete_status int DEFAULT 0,
  complete_time datetime DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 老师的科目表
CREATE TABLE IF NOT EXISTS dzy_teacher_subject_rx (
  id varchar(64) NOT NULL,
  teacher_id varchar(255) DEFAULT NULL,
  subject_id varchar(255) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 用户表(各角色账号)
CREATE TABLE IF NOT EXISTS dzy_user (
  id varchar(64) NOT NULL,
  account varchar(255) DEFAULT NULL,
  password varchar(255) DEFAULT NULL,
  name varchar(255) DEFAULT NULL,
  phone varchar(255) DEFAULT NULL,
  openid varchar(255) DEFAULT NULL,
  role_id varchar(255) DEFAULT NULL,
  institution_id varchar(255) DEFAULT '',
  disabled int DEFAULT 0,
  remark varchar(1000) DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_account (account),
  KEY idx_institution_id (institution_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 用户收藏表
CREATE TABLE IF NOT EXISTS dzy_user_favorite (
  id varchar(64) NOT NULL,
  user_id varchar(255) DEFAULT NULL,
  resource_id varchar(255) DEFAULT NULL,
  type int DEFAULT NULL,
  create_time datetime DEFAULT CURRENT_TIMESTAMP,
  update_time datetime DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  is_deleted int NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_user_id (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 已有数据库的默认值: 平台题库的题目为系统题, 导入待审核的题目与综合题 sp_state 为 0
ALTER TABLE dzy_question ALTER COLUMN systemized SET DEFAULT 1;
ALTER TABLE dzy_question_copy ALTER COLUMN sp_state SET DEFAULT 0;
ALTER TABLE dzy_synthetic_copy ALTER COLUMN sp_state SET DEFAULT 0;

-- 网课完成情况视图: 每行是老师在班级里承接的一节课程 (dzy_teacher_class_calendar_rx 的班级日历中的 dzy_course)
-- complete_status/finish_time 来自 dzy_course (老师 /course/finish 写入), actual_class_date = 班级日历开始日期 + (week-1)*7 + (day_of_week-1) 天
CREATE OR REPLACE VIEW v_course_complete AS
SELECT DISTINCT cl.institution_id, t.class_id, t.calendar_id, t.teacher_id,
  c.id AS course_id, c.section_id, COALESCE(c.complete_status, 0) AS complete_status, c.finished_time AS finish_time,
  DATE_ADD(DATE(ccr.start_date), INTERVAL (c.week - 1) * 7 + (c.day_of_week - 1) DAY) AS actual_class_date
FROM dzy_teacher_class_calendar_rx t
JOIN dzy_class cl ON cl.id = t.class_id AND cl.is_deleted = 0
JOIN dzy_course c ON c.calendar_id = t.calendar_id AND c.is_deleted = 0
LEFT JOIN dzy_class_calendar_rx ccr ON ccr.class_id = t.class_id AND ccr.calendar_id = t.calendar_id AND ccr.is_deleted = 0
WHERE t.is_deleted = 0;

-- 累计完成量: 每个机构每个完成日期完成的课程数, 不同课节数, 这些课程所在班级的学生总数
CREATE OR REPLACE VIEW v_completed_stats AS
SELECT v.institution_id, CAST(v.finish_time AS DATE) AS finish_date,
  COUNT(DISTINCT v.course_id) AS completed_course_count,
  COUNT(DISTINCT v.section_id) AS distinct_section_count,
  COUNT(DISTINCT s.id) AS total_students
FROM v_course_complete v
LEFT JOIN dzy_student s ON s.class_id = v.class_id AND s.is_deleted = 0
WHERE v.finish_time IS NOT NULL
GROUP BY v.institution_id, CAST(v.finish_time AS DATE);

-- 老师班级完成情况视图: 每个老师每个上课日期排课数与已完成数
CREATE OR REPLACE VIEW v_teacher_course_stats AS
SELECT v.teacher_id, v.actual_class_date AS class_date,
  COUNT(*) AS scheduled_class_count,
  SUM(v.complete_status = 1) AS completed_class_count
FROM v_course_complete v
GROUP BY v.teacher_id, v.actual_class_date;

-- 考试学生排名 (DzyExamMapper.getOne 的别名 vesr, 以 id = dzy_student_exam_rx.id 关联):
-- 同一试卷内已完成的按得分从高到低排在前, 未完成的排在后
CREATE OR REPLACE VIEW v_exam_student_rank AS
SELECT r.id, r.exam_id, r.student_user_id, r.answer_score,
  RANK() OVER (PARTITION BY r.exam_id ORDER BY COALESCE(r.complete_status, 0) = 1 DESC, r.answer_score DESC) AS `rank`
FROM dzy_student_exam_rx r
WHERE r.is_deleted = 0;
